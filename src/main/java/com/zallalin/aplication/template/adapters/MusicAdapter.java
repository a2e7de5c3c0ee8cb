/*
 * Shows the music picker list: an "Add music" row, a "No music" row, then cropped songs followed
 * by bundled asset songs, with an ad row after every rowToNextNative - 1 songs when ads are
 * present. rebuildItemTypes fills types with one view type per adapter row, and getItemCount and
 * getItemViewType read only that list, so it has to be rebuilt whenever the song count changes.
 * Binding turns an adapter position back into an entry index that skips ad rows, and the selection
 * is kept as that index in the shared Constants singleton. Taps update it, rebind the affected
 * rows and hand the chosen song to the MusicController singleton, copying asset songs out to a
 * file first.
 */
package com.zallalin.aplication.template.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.customComponents.CMSAutoResizeTextView;
import com.kovacnicaCmsLibrary.models.ads.CMSAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.activity.GalleryActivity;
import com.zallalin.aplication.template.dialogs.MusicDialog;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.MusicController;
import com.zallalin.aplication.template.helpers.ResourcesHelper;
import com.zallalin.aplication.template.helpers.ToSDCardMover;
import com.zallalin.aplication.template.models.music.MusicFile;
import com.zallalin.aplication.template.models.music.MusicFromAssets;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.UniversalHolder> {
	Context context;
	
	LayoutInflater inflater;
	/**
	 * Ad list from the caller; ad rows are laid out and mapped only when it is non-null and
	 * non-empty, and rebuildItemTypes, adapterPosition and ViewHolder.setData all test this the
	 * same way, so their row counts agree only while the list stays as it was at the last rebuild.
	 */
	public ArrayList<CMSAd> nativeAds;
	private ListViewClickListener itemClickListener;
	/**
	 * View type of each adapter row, ELEMENT or NATIVE; its size is the item count.
	 */
	protected ArrayList<Integer> types;
	
	ImageLoaderConfiguration loaderConfiguration;
	DisplayImageOptions loaderDisplayOptions;
	
	private static final int ELEMENT=0;
    private static final int NATIVE=1;
    /**
     * Song rows are as tall as the editor's footer, read once in the constructor.
     */
    FrameLayout.LayoutParams mParams;
	FrameLayout.LayoutParams nativeParams;
	ImageLoader imageLoader;
	/**
	 * Number of songs, asset files under "songs" plus cropped songs, set by rebuildItemTypes.
	 */
	int realNumber;
	int currentPosition=-1;
	/**
	 * One more than the number of songs between ad rows; the "rowsToNextNative" setting can
	 * replace the default in the constructor.
	 */
	int rowToNextNative = 4;
	int color;
	int songTitleColor;
	int songSubtitleColor;
	/**
	 * Handler for the "Add music" row: pauses playback and asks the host to open the device
	 * library; with no listener the tap does nothing.
	 */
	View.OnClickListener onPhoneFileClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(null!=itemClickListener) {
				MusicController.getInstance().pauseMusic();
				itemClickListener.requestMusicFromDevice();
				
			}

		}
	};

	/**
	 * Time of the last accepted tap on a song row in elapsedRealtime milliseconds, a clock that
	 * keeps counting in sleep and ignores wall clock changes.
	 */
	private long mLastClickTime = 0;
	/**
	 * Handler for the "No music" row and the song rows. The tag holds the entry index from
	 * ViewHolder.setData, which becomes the shared selection; choosing "No music" makes
	 * currentMusic null, and that null is passed on to the player.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// mis-clicking prevention, using threshold of 1000 ms
			if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			
			int position = (Integer)v.getTag();

			int lastPos = Constants.getInstance().currentMusicPosition;

			Constants.getInstance().currentMusicPosition = position;

			// Both the old and the new row are rebound so the checkbox moves. These indexes skip
			// ad rows, so they are turned into adapter rows first.
			notifyItemChanged(adapterPosition(lastPos));
			notifyItemChanged(adapterPosition(Constants.getInstance().currentMusicPosition));

			MusicController.getInstance().pauseMusic();

			// The selection is replaced before either branch runs, so both hand the player the
			// song that was just tapped.
			Constants.getInstance().currentMusic = getMusicFileBySelectedItem();

			// music from assets has to be copied out before it can be played
			if(Constants.getInstance().currentMusic instanceof MusicFromAssets) {
				// The copied song is kept here, since Constants.currentMusic may change before the
				// copy finishes.
				final MusicFromAssets music = (MusicFromAssets)Constants.getInstance().currentMusic;
				//move song to local
				ToSDCardMover toSDCardMover = new ToSDCardMover(context,music.nameInAsset);
				toSDCardMover.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);

				toSDCardMover.setTaskCompleteListener(new ToSDCardMover.TaskCompleteListener() {
					@Override
					public void onLoadFromAssetsComplete(String path) {
						// The path is rebuilt from the cache folder and the asset name, and the
						// callback's path argument is ignored. It goes to the copied song, while the
						// player gets Constants.currentMusic, the selection at this moment.
						music.path = MusicDialog.getCacheFolderPath(context)+
								"/"+music.nameInAsset;
						MusicController.getInstance().setMusicFile(Constants.getInstance().currentMusic);
						MusicController.getInstance().playSong();
					}
				});
			} else {
				MusicController.getInstance().setMusicFile(Constants.getInstance().currentMusic);
				MusicController.getInstance().playSong();
			}
		}
	};

    public MusicAdapter(Context context, ArrayList<CMSAd> nativeAds, ListViewClickListener itemClickListener) {
        this.context = context;
        
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemClickListener=itemClickListener;

		loaderConfiguration = new ImageLoaderConfiguration.Builder(this.context).build();
		loaderDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
		// The global ImageLoader singleton is initialized here, before any ad icon is requested in
		// NativeHolder.setData.
		ImageLoader.getInstance().init(loaderConfiguration);
		imageLoader=ImageLoader.getInstance();
		// Ad rows are as tall as their content.
		nativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// The context must be an EditorActivity; rows take the footer's height at this moment,
		// which is 0 if the footer has not been laid out yet.
		int rowHeight = ((EditorActivity)context).footer.getHeight();
		mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, rowHeight);
		
		currentPosition=0;
		if(Constants.getInstance().getValue("rowsToNextNative")!=null) {
			
			// The setting is parsed as a decimal integer; a value that is not a number throws
			// NumberFormatException out of the constructor.
			rowToNextNative=Integer.parseInt(Constants.getInstance().getValue("rowsToNextNative"));
		}
		color = UIApplication.getColorFromSettings("");


        // Song row text colors come from app settings and are applied once per holder in
        // findViews.
        songTitleColor =UIApplication.getColorFromSettings("songTitleColor");
        songSubtitleColor =UIApplication.getColorFromSettings("songSubtitleColor");

		types = new ArrayList<Integer>();
		this.nativeAds=nativeAds;


		rebuildItemTypes();
	}
	
	/**
	 * Rebuilds the row types from the current song counts. Example with 5 songs, rowToNextNative 4
	 * and ads present: two fixed rows, songs 1-3 at rows 2-4, an ad at row 5, songs 4-5 at rows
	 * 6-7, 8 rows in all. The caller still has to notify the adapter of the change.
	 */
	public void rebuildItemTypes() {
		types.clear();
		// If counting fails, the exception is dropped and realNumber keeps its previous value, 0
		// on the first call.
		try {
			realNumber = ResourcesHelper.countFilesFromAssets(context, "songs")+ Constants.getInstance().croppedMusics.size();
		} catch (Exception e) {
		}
		int songsCounter =0;
		
		// first row is add music from the library, second is the no music option
		types.add(ELEMENT);
		types.add(ELEMENT);
        
        for (int i = 0; i < realNumber; i++) {
            types.add(ELEMENT);
           
			++songsCounter;

		   //rowToNextNative - 1 because then you will have first row and first native after x number of SONGS (x = rowToNextNative -1)
            if((songsCounter) % (rowToNextNative - 1) == 0 && nativeAds != null && nativeAds.size()>0) {
                types.add(NATIVE);
            }
			// stop once all songs are added
			if(songsCounter == realNumber) {
				break;
			}
        }
		
	}
	
	@Override
    public int getItemViewType(int position) {
        return types.get(position);
    }
	
	/**
	 * Any view type other than ELEMENT gets an ad holder.
	 */
	@Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
 
        UniversalHolder holder;
        if (viewType == ELEMENT) {
        	View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
            holder = new ViewHolder(sView);
        } else {
        	holder = new NativeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_item_native, parent, false));
        }
 
        return holder;
    }
	
	/**
	 * Adapter row of an entry index: one ad row follows every rowToNextNative - 1 songs, counted
	 * from the first song at index 2. Example: with 4, index 4 stays row 4 and index 5 is row 6.
	 */
	private int adapterPosition(int index) {
		if(nativeAds != null && nativeAds.size()>0 && index > 1) {
			return index + (index - 2) / (rowToNextNative - 1);
		}
		return index;
	}

	/**
	 * Stores the index in currentPosition and rebinds the rows of its old and new value.
	 */
	public void setCurrentPosition(int position) {
		// adapterPosition adds the ad rows, if any, before the index
		notifyItemChanged(adapterPosition(currentPosition));
		currentPosition=position;
		notifyItemChanged(adapterPosition(currentPosition));
		
	}
	
	@Override
    public int getItemCount() {
        return types != null ? types.size() : 0;
    }
 
    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    }
 
    /**
     * Base holder; its setData does nothing, and both row holders override it.
     */
    public class UniversalHolder extends RecyclerView.ViewHolder {
        public UniversalHolder(View itemView) {
            super(itemView);
        }
 
        public void setData(int position) {
 
        }
    }
	
	/**
	 * Holder for the fixed rows and song rows, built from item_music.
	 */
	public class ViewHolder extends UniversalHolder {
        private ImageView check;
        private TextView musicName;
        private TextView musicDes;
        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
           
        }
       
        /**
         * Caches the views and applies row height, typeface and colors once, when the holder is
         * created, not on each bind.
         */
        private void findViews(View itemView) {
        	musicName = (TextView) itemView.findViewById(R.id.musicName);
        	check = (ImageView) itemView.findViewById(R.id.check);
        	musicDes = (TextView) itemView.findViewById(R.id.musicDes);

			if(mParams != null) {
				itemView.setLayoutParams(mParams);
			}

			musicName.setTypeface(GalleryActivity.typeface);
			musicDes.setTypeface(GalleryActivity.typeface);
			
			musicName.setTextColor(songTitleColor);
		 	musicDes.setTextColor(songSubtitleColor);
        }
 
        /**
         * Turns the adapter position into the entry index by removing the ad rows before it;
         * after the two fixed rows, every rowToNextNative-th row is an ad.
         * Example: rowToNextNative 4, position 10 gives 10 - (10 - 2) / 4 = 8.
         */
        @Override
        public void setData(int position) {
            // skip the native units when computing the song position
			int realPosition = position;
			if(nativeAds != null && nativeAds.size() > 0) {
				// Math.max keeps the two fixed rows from taking part in the ad count, so positions
				// 0 and 1 map to themselves.
				realPosition = position - Math.max(position - 2, 0) / rowToNextNative;
			}

            // 0: Add music
			if(realPosition == 0) {
				musicDes.setVisibility(View.VISIBLE);
				musicName.setText("Add music");
				musicDes.setText("from your music library");
				check.setImageResource(R.drawable.add_song);
				// This row gets no tag and its own listener, so mOnClickListener never sees index
				// 0.
				itemView.setOnClickListener(onPhoneFileClickListener);
			} else {
				// "No music" shows a checkbox and is selectable like the song rows below.
				if(realPosition == 1) {
					musicDes.setVisibility(View.VISIBLE);
					musicName.setText("No music");
					musicDes.setText("just video");
				} else {
					// cropped music first, then music from assets
					musicDes.setVisibility(View.INVISIBLE);

					//realPosition - 2 because of the two first rows
					if((realPosition - 2) < Constants.getInstance().croppedMusics.size()) {
						musicName.setText(Constants.getInstance().croppedMusics.get(realPosition - 2).name);
						musicDes.setText(Constants.getInstance().croppedMusics.get(realPosition - 2).desc);
					} else {
						// numbering of the songs from assets starts at 1
						musicName.setText("Background Music " + (realPosition - 1 - Constants.getInstance().croppedMusics.size()));
					}
				}
				// The tick follows the shared selection index, and the listener is set again on
				// every bind because holders are reused across rows.
				if(Constants.getInstance().currentMusicPosition==realPosition) {
					check.setImageResource(R.drawable.checkbox_checked);
				} else {
					check.setImageResource(R.drawable.checkbox_unchecked);
				}

				// The tag is the entry index, not the adapter position, so the click handler and
				// getMusicFileBySelectedItem need no ad mapping.
				itemView.setTag(realPosition);
				itemView.setOnClickListener(mOnClickListener);
			}
            
        }
        
    }
	
	/**
	 * Holder for an ad row, built from my_item_native; on each bind it shows whichever ad comes
	 * next in the shared rotation.
	 */
	public class NativeHolder extends UniversalHolder {
        ImageView imgNativeAd;
        CMSAutoResizeTextView txtNativeAdButtonTitle, txtNativeAdTitle, txtAdText;
        LinearLayout llNativeItemRoot;
        ProgressBar pbLoading;
		RelativeLayout rlMustViewHolder;
		View viewForRegistration;

        public NativeHolder(View itemView) {
            super(itemView);
			if(nativeParams != null)
				itemView.setLayoutParams(nativeParams);


			viewForRegistration = itemView.findViewById(R.id.viewForRegistration);
            imgNativeAd = (ImageView) itemView.findViewById(R.id.imgNativeAd);
            txtNativeAdButtonTitle = (CMSAutoResizeTextView) itemView.findViewById(R.id.txtNativeAdButtonTitle);
            txtNativeAdTitle = (CMSAutoResizeTextView) itemView.findViewById(R.id.txtNativeAdTitle);
            txtAdText = (CMSAutoResizeTextView) itemView.findViewById(R.id.txtAdText);
			rlMustViewHolder = (RelativeLayout)itemView.findViewById(R.id.rlMustViewHolder);
            llNativeItemRoot = (LinearLayout) itemView.findViewById(R.id.llNativeItemRoot);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pgLoading);
        }
		
		/**
		 * Cuts titles longer than 20 characters to their first 20 plus an ellipsis, so a
		 * 25-character title becomes 21 characters; null and empty titles come back unchanged.
		 */
		private String formatTitleText(String titleText) {
			int maxStringLength = 20;

			if (titleText != null && !titleText.equalsIgnoreCase("")) {
				if (titleText.length() > maxStringLength) {
					return titleText.subSequence(0, maxStringLength) + "\u2026";
				} else {
					return titleText;
				}
			}

			return titleText;
		}
		
		/**
		 * Cuts call-to-action text to 25 characters with no ellipsis; null and empty text comes
		 * back unchanged.
		 */
		private String formatCallToActionText(String callToActionText) {
			int maxStringLength = 25;

			if (callToActionText != null && !callToActionText.equalsIgnoreCase("")) {
				if (callToActionText.length() > maxStringLength) {
					return callToActionText.subSequence(0, maxStringLength).toString();
				} else {
					return callToActionText;
				}
			}

			return callToActionText;
		}
 
        @Override
        public void setData(int position) {
			// With no ads the row is left showing whatever it showed before.
			if(nativeAds == null || nativeAds.size() == 0) {
				return;
			}

			txtNativeAdButtonTitle.setTextColor(color);
			txtNativeAdTitle.setTextColor(color);

			//Constants.CURRENT_NATIVE_INDEX++ for going through all native units one by one
			int currentNativeIndex = Constants.CURRENT_NATIVE_INDEX++ % nativeAds.size();
			// The counter is static and advances on every bind, so an ad row that is rebound or
			// scrolled back to can show a different ad.
			txtNativeAdTitle.setText(formatTitleText(nativeAds.get(currentNativeIndex).getName()));
            txtNativeAdButtonTitle.setText(formatCallToActionText(nativeAds.get(currentNativeIndex).getCallToAction()));

            // The ad content stays hidden behind the spinner until its icon has loaded; on failure
            // or cancel it stays hidden.
            llNativeItemRoot.setVisibility(View.INVISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
			String imageUrl = nativeAds.get(currentNativeIndex).iconLink();
            ImageLoader.getInstance().displayImage(imageUrl, imgNativeAd, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    pbLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(pbLoading == null || llNativeItemRoot == null) {
						return;
					}
					pbLoading.setVisibility(View.INVISIBLE);
					llNativeItemRoot.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
			
			// Casts context to Activity, so ad rows need an Activity context as well.
			nativeAds.get(currentNativeIndex).registerViewForInteraction((Activity) context, viewForRegistration);

			//Adding Must view
			View mustView = nativeAds.get(currentNativeIndex).mustIncludeView(context);
			// Old must-include views are cleared first, since a reused holder would otherwise keep
			// one from every earlier bind.
			if(null!=rlMustViewHolder && rlMustViewHolder.getChildCount() > 0) {
				rlMustViewHolder.removeAllViews();
			}
			if(mustView != null && null!=rlMustViewHolder) {
				rlMustViewHolder.addView(mustView);
			}
        }
    }

	/**
	 * Callbacks to the host; requestMusicFromDevice is called when the "Add music" row is tapped.
	 */
	public interface ListViewClickListener {
		void listViewClickListener(View v, int pos);
		
		void requestMusicFromDevice();
	}
	
	// function that returns selected song
	public MusicFile getMusicFileBySelectedItem() {
		MusicFile chosenMusic = null;

		// in case that user click "no music" or "add music from library"
		if(Constants.getInstance().currentMusicPosition <= 1) {
			chosenMusic = null;
		} else {
			// cropped music comes first in the list
			if((Constants.getInstance().currentMusicPosition-2) < Constants.getInstance().croppedMusics.size()) {
				chosenMusic = Constants.getInstance().croppedMusics.get(Constants.getInstance().currentMusicPosition-2);
			} else {
				MusicFromAssets tMusicFromAssets = new MusicFromAssets();

				// names must match the ones shown in the list and the song_N.mp3 files in assets
				tMusicFromAssets.name = "Background Music " + (Constants.getInstance().currentMusicPosition-1-Constants.getInstance().croppedMusics.size());

				// Bundled songs carry the app name as their artist.
				tMusicFromAssets.artist = UIApplication.getApplicationName(context);
				tMusicFromAssets.nameInAsset = "song_" + (Constants.getInstance().currentMusicPosition-1-Constants.getInstance().croppedMusics.size()) + ".mp3";

				chosenMusic = tMusicFromAssets;
			}

		}

		return chosenMusic;
	}
	
   
}
