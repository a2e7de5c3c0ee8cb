/*
 * Application subclass that prepares shared state before any activity runs. attachBaseContext
 * installs MultiDex first. onCreate then measures the screen into static fields, starts CMSMain
 * with two flags read from string resources, registers ad test devices and configures the shared
 * ImageLoader. After that it runs the settings and crop-colour parsers and decodes the watermark
 * when the hasWatermark setting allows it. The static helpers read settings through Constants and
 * screen data through the static fields, so other code can use them without a context.
 */
package com.zallalin.aplication.template;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.ads.AdSettings;
import com.kovacnicaCmsLibrary.CMSMain;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.parsers.CropColorParser;
import com.zallalin.aplication.template.parsers.SettingsParser;

public class UIApplication extends MultiDexApplication {

    
    /**
     * How many bitmaps we can select in
     */
	
	public static int maxNumOfImages=12;

	/**
	 * Diagonal in inches from getScreenSizeInInches, set once in onCreate.
	 */
	public static double screenInches;
	
	  /**
	   * Display density scaled up for larger screens, set as a side effect of
	   * getScreenSizeInInches.
	   */
	  public static float scale;
	  public static double inches;
	  /**
	   * Raw display size in pixels, also set inside getScreenSizeInInches.
	   */
	  public static float WIDTH;
	  public static float HEIGHT;

    /**
     * Stays null unless hasWatermark allows it; drawWatermark then draws nothing.
     */
    protected static Bitmap watermark;
	
	@Override
	public void onCreate() {
		super.onCreate();

		screenInches = getScreenSizeInInches(getApplicationContext());

		// Each flag is true only when its string resource equals YES, ignoring case.
		CMSMain.startCMS(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"),getString(R.string.crossPromotion).equalsIgnoreCase("YES"));


		// test devices for ads
		AdSettings.addTestDevice("a302a2748dcefebce1d62e1a840a4bca");
		// AdSettings.addTestDevice tells the Facebook ads SDK to serve test ads on the listed
		// device hashes.
		AdSettings.addTestDevice("eca12d540a2116eb962fcc28091cbef5");
		AdSettings.addTestDevice("410280d2fe58bdb324d418d17bdab050");
		AdSettings.addTestDevice("537DB7B75D936D3B9309FC171CF732C6");
		
		AdSettings.addTestDevice("0EAB152358A5F1232120F3EFB1A0841E");
		
		
		AdSettings.addTestDevice("80608fe8c3da50845a0e08546055d102");
		AdSettings.addTestDevice("39563592f187877aa63ce28e45d6117b");
		AdSettings.addTestDevice("359746c9dfa1876653770890d5b0570b");
		
		AdSettings.addTestDevice("a9b19d8b7cfeec38285c70b0ea7c0cd8");
		 
		 initImageLoader();


		 //load settings
		 loadSettings();
		 // Parser failures are printed and swallowed inside these methods, so startup continues
		 // with whatever settings loaded.
		 loadCropColors();

        //set watermark
        if(UIApplication.checkIfYES("hasWatermark")) {
            // checkIfYES treats a missing key as YES, so the watermark is also decoded when
            // hasWatermark is absent.
            watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        }
	}


    /**
     * Draws into the bottom-left corner of a 1024-pixel-high area at a fixed width of 204.8,
     * keeping the bitmap's aspect ratio. For example, a 400x200 bitmap has ratio 2, giving height
     * 102.4 and the rect (0, 921.6, 204.8, 1024).
     */
    public static void drawWatermark(Canvas canvas){
        if(watermark!=null && !watermark.isRecycled()) {
            float watermarkWidth=204.8f;
            float aspectRatio = ((float)watermark.getWidth())/watermark.getHeight();
            canvas.drawBitmap(watermark, null,new RectF(0,1024-(watermarkWidth)/aspectRatio,watermarkWidth,1024), null);
        }
    }

    /**
	 * Call settings parser
	 */
	protected void loadSettings() {
	
		SettingsParser sp = new SettingsParser(getApplicationContext());
		
		
		try {
			sp.loadSettings();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	
	
	}

	/**
	 * Call crop colors parser
	 */
	protected void loadCropColors() {
	
		CropColorParser parser = new CropColorParser(getApplicationContext());
		
		
		try {
			parser.loadSettings();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	
	
	}


	   private void initImageLoader() {

		   DisplayImageOptions defaultOptions=null;
		   
		    // EXACTLY scaling with RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The
		    // WeakMemoryCache below lets the garbage collector reclaim cached bitmaps.
		    defaultOptions= new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		   

		    ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
			    		getApplicationContext())
			    		.defaultDisplayImageOptions(defaultOptions)
		                .memoryCache(new WeakMemoryCache());


		 

		    ImageLoaderConfiguration config = builder.build();
			 ImageLoader.getInstance().init(config);
		}

	   
	   
	    /**
	     * Returns the diagonal from the window manager's metrics. For 1080x1920 at 480 dpi, that
	     * is 2.25 by 4.0 inches, so sqrt(5.0625 + 16) is about 4.59. It also fills inches, scale,
	     * WIDTH and HEIGHT.
	     */
	    public static double getScreenSizeInInches(Context context) {
			 final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			    DisplayMetrics dm = new DisplayMetrics(); 
			    mWindowManager.getDefaultDisplay().getMetrics(dm); 


			    int width = dm.widthPixels; 
			    int height = dm.heightPixels; 

			    int densityDpi=dm.densityDpi; 

			    double widthInches=(double)width/(double)densityDpi; 
			    double heightInches=(double)height/(double)densityDpi; 

			    double widthSquared = Math.pow(widthInches,2); 
			    double heightSquared = Math.pow(heightInches,2); 

			    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			    inches = Math.sqrt((metrics.widthPixels*metrics.widthPixels+metrics.heightPixels*metrics.heightPixels))/metrics.densityDpi;
			    
			    
			    scale = metrics.density;
			    // For example, with density 2.0 a 10-inch screen gives scale 4.0, a 7-inch screen
			    // gives 3.0, and a 5-inch screen keeps 2.0.
			    if(inches>9)
			    {
			    	scale*=2f;
			    	
			    }
			    else if(inches>6)
			    {
			    	scale*=1.5f;
			    }
			    
			    
			    
			    Display display = mWindowManager.getDefaultDisplay();
			    
			    WIDTH = display.getWidth();
			    HEIGHT = display.getHeight();
			    
			    
			    double screenDiagonal = Math.sqrt(widthSquared + heightSquared);
			    
			    return screenDiagonal;
		    
		    }
	    
	    public static boolean checkIfYES(String key) {
	        // A missing key counts as YES. Otherwise the match is case-sensitive, so "YES" gives
	        // true and "yes" gives false.
	        return (Constants.getInstance().getValue(key) == null || Constants.getInstance().getValue(key).equals("YES"));
        }

		public static int getColorFromSettings(String key){
			// The stored value is hex without the hash sign: "FF0000" becomes "#FF0000", which is
			// red. A missing key or an unparsable value leaves white.
			int ret=Color.WHITE;


			try {
				if (Constants.getInstance().getValue(key) != null)
					ret = Color.parseColor("#" + Constants.getInstance().getValue(key));

			} catch (Exception e) {
			}
		return ret;
		}
	  /**
	   * This method return if there is internet connection.
	   */
	  public static boolean isOnline(Context con)
	    {     
	        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
	    }
	  
	  
	  /**
	   * This Method return Application name
	   */
	  public static String getApplicationName(Context context) {
		    ApplicationInfo ai = null;
		    
			ai = context.getApplicationInfo();
		   
		    // labelRes is the string resource ID of the application label from the manifest.
		    int stringId = ai.labelRes;
		    return context.getString(stringId);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing here, before onCreate, lets classes in secondary dex files load during
		// startup.
		MultiDex.install(this);
	}
}
