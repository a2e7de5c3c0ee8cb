/*
 * Base activity that connects its lifecycle to CMSMain, shows CMS banners and routes the back
 * button through interstitials. It also runs a permission flow that tracks one request at a time.
 * checkPermission stores the permission, request code, messages and optional callback in fields.
 * onRequestPermissionsResult and onActivityResult read those fields back, show a rationale or
 * settings dialog, and end in the onRequestedPermission or onDeniedPermission hook. When a
 * callback was given, they also call IPermissionInterface. The CMS callbacks are mostly empty so
 * subclasses override only what they need.
 */
package com.zallalin.aplication.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;
import com.kpn.KPNMain;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.LoadingManager;

public class MasterAppCombatActivity extends AppCompatActivity implements CMSMain.CMSMainInterface{
    
    /*********************
     * VARIABLES
     *********************/
    RelativeLayout adView;
    /**
     * Action ID handed to CMSMain on back press. onCreate sets it to the cms_app_exit string, and
     * a subclass can change it through the setter to show a different interstitial.
     */
    protected String backButtonId ;
    /**
     * Null after the three-argument checkPermission, so the result paths skip it.
     */
    IPermissionInterface permissionCallback;
    /**
     * Pending-request state written by checkPermission and read by the result handlers and dialog
     * buttons; a newer request replaces all of it.
     */
    private String rationaleMessage;
    private String settingsMessage;
    private String permission;
    private int permissionCode;
    /**
     * True from onCreate until the first focus change, so onFirstInit runs once per activity
     * instance.
     */
    boolean firstInit;
    
    /*********************
     * METHODS
     *********************/
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
            
            
            backButtonId = getString(R.string.cms_app_exit);
            firstInit = true;

	}
		
	 @Override
	  public void onWindowFocusChanged(boolean hasFocus) {
		  super.onWindowFocusChanged(hasFocus);
          // Focus changes many times, for example when dialogs open, so the flag limits
          // onFirstInit to the first one.
          if(firstInit){
              onFirstInit();
              firstInit = false;
            }
          
	  }
	  
	  @Override
		protected void onResume() {
		  // The activity is passed both as the Context and as the CMSMainInterface it implements,
		  // so the CMS callbacks below reach it.
		  CMSMain.resume(this, this);
		  super.onResume();
		  
	}
	
	  @Override
		protected void onPause() {
		  CMSMain.pause(this);
		  super.onPause();
	}
	  
	  
	  
	  /**
	   * For changes that need to be done once activity is drawn and UI thread is ready
	   */
	  protected void onFirstInit(){
		  
		  
		  
	  }
		  
	  /**
	   * Looks up a drawable by name in this package; Resources.getIdentifier returns 0 when no
	   * such drawable exists.
	   */
	  public int getRes(String resName) {
		  
		    return getResources().getIdentifier(resName, "drawable",
		            getPackageName());
		  }
	  
	  
	  /**
	   * This method call if we want to show banner after cms_banner event
	   */
	  @Override
		public void bannerAvaiableForActionID(String theActionID) {
			// The banner is always requested for the cms_banner action, whatever theActionID
			// holds.
			ViewGroup cms_adView = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
            // The container is found by the name "adView" at runtime, so a layout without it gets
            // no banner and the null check skips it.
            int id = getResources().getIdentifier("adView", "id", getPackageName());
            adView = ( RelativeLayout) findViewById(id);
            
			if(cms_adView!=null && adView!=null)
			{
                   // Clearing first keeps repeated availability events from stacking several
                   // banners in the container.
                   adView.removeAllViews();
						 adView.setVisibility(RelativeLayout.VISIBLE);
                         adView.addView(cms_adView);
                         adView.requestFocus();
					
				 }
		}
	  
	  /**
	   * This method call if we want to hide and stop showing banner after cms_banner event
	   */
	  @Override
		public void bannerUnavaibleForActionID(String theActionID) {
		  
		  // adView is only assigned in bannerAvaiableForActionID, so if no banner ever arrived
		  // this does nothing.
		  if(adView!=null)
		  adView.setVisibility(RelativeLayout.GONE);
		 
		  
	  }
	  
	  /**
	   * This method return if there is internet connection.
	   */
	  public static boolean isOnline(Context con)
	    {
	        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // getActiveNetworkInfo is null when no network is active, which yields false.
	        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
	    }
	  

	public String getBackButtonId() {
		return backButtonId;
	}

	public void setBackButtonId(String backButtonId) {
		this.backButtonId = backButtonId;
	}
	
	  @Override
	public void onBackPressed() {
		
		// Back press on the exit ID asks for the exit interstitial, and any other ID asks for a
		// normal one. If CMSMain returns false (nothing shown), the activity finishes at once.
		// Otherwise takeoverADhiddenForActionID finishes it when the ad closes.
		if(getBackButtonId().equalsIgnoreCase(getString(R.string.cms_app_exit)))
		{
            if(!CMSMain.showExitInterstitialForActionID(this, getBackButtonId()))
			MasterAppCombatActivity.this.finish();
		}
		else{
            if(!CMSMain.showInterstitialForActionID(this, getBackButtonId())) //call this to show other interstitial
            	MasterAppCombatActivity.this.finish();
		}
	}

	  @Override
	public void cmsStarted() {
        // The last argument is true only when the showLoadingAfterCMSRestart setting equals YES,
        // ignoring case.
        LoadingManager.getInstance().cmsStarted(this, getString(R.string.cms_app_start), Constants.getInstance().getValue("showLoadingAfterCMSRestart").equalsIgnoreCase("YES"));
	}

	  @Override
	public void optionsReady() {
		 
	}

	  @Override
	  public void takeoverADdisplayedForActionID(String theTakeoverActionID) {
	   }

	  @Override
		public void takeoverADhiddenForActionID(String theTakeoverActionID) {
		  
		  // Completes a back press deferred in onBackPressed: the hidden takeover's ID is
		  // compared, ignoring case, with the back button ID.
		  if(theTakeoverActionID.equalsIgnoreCase(getBackButtonId())){
			MasterAppCombatActivity.this.finish(); 
		  }
	}
	  
	  /**
	   * Only one request is tracked at a time. A new call overwrites the permission, code and
	   * message of any request still pending. This overload clears the callback and leaves
	   * settingsMessage as it was, so the settings dialog shows the previous text.
	   */
	  public void checkPermission(String permissionForCheck,int requestCode,String rationaleText)
	  {
		  permissionCallback=null;
		    permission=permissionForCheck;
		    permissionCode=requestCode;
		    rationaleMessage=rationaleText;
            // An empty rationaleText falls back to the storage-permission text. A null one throws.
            if(rationaleMessage.equals("")) rationaleMessage=getString(R.string.permission_storage);

		  	 // If not yet granted, the system dialog opens and the answer arrives later in
		  	 // onRequestPermissionsResult. If already granted, the hook runs synchronously, and
		  	 // this overload calls no callback.
		  	 if (ContextCompat.checkSelfPermission(this, permissionForCheck)!= PackageManager.PERMISSION_GRANTED){
			      	ActivityCompat.requestPermissions(
			      			this,
			                new String[]{ permissionForCheck },
			                requestCode
			              );
			    
			    }else{
			    	onRequestedPermission(permissionForCheck,requestCode);
			    }
	  }
	  /**
	   * Same flow as the overload above, plus calls on callback. An empty settingsText falls back
	   * to the settings text shown after a permanent denial.
	   */
	  public void checkPermission(String permissionForCheck,int requestCode,String rationaleText,String settingsText,IPermissionInterface callback)
	  {
		  // A null rationaleText or settingsText throws at the empty-string checks below.
		  permissionCallback=callback;
		    permission=permissionForCheck;
		    permissionCode=requestCode;
		    rationaleMessage=rationaleText;
		    settingsMessage=settingsText;
            if(rationaleMessage.equals("")) rationaleMessage=getString(R.string.permission_storage);
            if(settingsMessage.equals("")) settingsMessage=getString(R.string.permission_storage_save_settings);

		  	 if (ContextCompat.checkSelfPermission(this, permissionForCheck)!= PackageManager.PERMISSION_GRANTED){
			      	ActivityCompat.requestPermissions(
			      			this,
			                new String[]{ permissionForCheck },
			                requestCode
			              );
			    
			    }else{
			    	onRequestedPermission(permissionForCheck,requestCode);
                    // The already-granted path reports success immediately through both the hook
                    // and the callback.
                    if (permissionCallback != null) permissionCallback.permissionAllowed();
			    }
	  }
	  
	  /**
	   * permissionAllowed follows a grant. permissionDenied follows the No or Cancel button on a
	   * denial dialog, or a return from settings with the permission still denied.
	   */
	  public interface IPermissionInterface {
		    void permissionDenied();

		    void permissionAllowed();
		}
	  
	  @Override
	    public void onRequestPermissionsResult(
	            int requestCode,
	            String permissions[],
	            int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	    	// Only the first result is read because every request here carries exactly one
	    	// permission. An empty array, as on a cancelled request, matches neither branch, so
	    	// nothing is reported.
	    	if ( grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            
	            // Results for other request codes are ignored. Since only one request is stored, a
	            // result for an overwritten earlier request is dropped.
	            if (requestCode == permissionCode){
	                onRequestedPermission(permission,permissionCode);
                    if (permissionCallback != null) permissionCallback.permissionAllowed();
                }

	        } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
	        	
	        	if (requestCode == permissionCode){
	        		
	                // True after a plain denial, which leads to the rationale dialog offering to
	                // ask again. False after a permanent denial, which leads to the settings
	                // dialog instead.
	                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
	                    
	                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                    builder.setTitle(getString(R.string.permission_denied));
	                    builder.setMessage(rationaleMessage);
	                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int id) {
	                        	
	                        	// Asking again with the same code feeds the next answer back into
	                        	// this method, so the flow can repeat.
	                        	ActivityCompat.requestPermissions(
	                        			  MasterAppCombatActivity.this,
	      			                new String[]{permission},
	      			                  permissionCode);
	                        	
	                        }
	                    });
	                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
                              onDeniedPermission(permission, permissionCode);
                              if (permissionCallback != null) permissionCallback.permissionDenied();
	                        }
	                    });
	                    builder.show();
	                    
	                }else{

	    	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	            builder.setTitle(getString(R.string.permission_denied));
	    	            builder.setMessage(settingsMessage);
	    	            builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
	    	                @Override
	    	                public void onClick(DialogInterface dialog, int id) {

	    	                	// Opens this app's details page in system settings. Starting it
	    	                	// for a result with permissionCode makes onActivityResult recheck
	    	                	// the permission on return.
	    	                	Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    	                	Uri uri = Uri.fromParts("package", getPackageName(), null);
	    	                	intent.setData(uri);
	    	                	startActivityForResult(intent, permissionCode);

	    	                }
	    	            });
	    	            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	    	                @Override
	    	                public void onClick(DialogInterface dialog, int which) {
                              onDeniedPermission(permission, permissionCode);
                              if (permissionCallback != null) permissionCallback.permissionDenied();
	    	                }
	    	            });
	    	            builder.show();
	            		
	                    
	                }

	            }
	            
	        }
	    }
	  
	  
	  @Override
	public void nativeAvaiableForActionID(String theActionID) {
		 
	  }
	  
	  @Override
		public void nativeUnavaiableForActionID(String theActionID) {


	  }
	  
	  /**
	   * Only the request code matters here; resultCode and data are not read, and the permission
	   * state is checked directly.
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      // The permission that was requested is rechecked; the callbacks report whether it is
	      // now granted or still denied.
	      if (requestCode == permissionCode) {
	          // We're back from the system settings, let's see if the permissions were granted
	          if (ContextCompat
	              .checkSelfPermission(this, permission)
	              == PackageManager.PERMISSION_GRANTED) {
	              onRequestedPermission(permission,permissionCode);
                  if (permissionCallback != null) permissionCallback.permissionAllowed();
	          } else {
                  onDeniedPermission(permission, permissionCode);
                  if (permissionCallback != null) permissionCallback.permissionDenied();
	          }
	      }
	  }

    /**
     * Empty hooks for subclasses. In every result path they run before the matching
     * IPermissionInterface call.
     */
    protected void onRequestedPermission(String permission,int permissionCode){

    }
    protected void onDeniedPermission(String permission,int permissionCode){

    }

    @Override
    public void startInterstitialAvaiableForActionID(String theAction) {
        // Both the available and unavailable cases notify LoadingManager and then start KPNMain,
        // so KPNMain starts either way.
        LoadingManager.getInstance().startInterstitialAvaiableForActionID();
		KPNMain.INSTANCE.start(this);
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String theAction) {
        LoadingManager.getInstance().startInterstitialUnavaiableForActionID();
		KPNMain.INSTANCE.start(this);
    }
	  
	  /**
	   * Rewarded-video and native callbacks are left empty so subclasses override only the ones
	   * they use.
	   */
	  @Override
		public void videoRewardedForActionID(String theRewardID) {
	  
	  }
	  
	  @Override
		public void videoRewardedAvaiableForActionID(String theActionID) {
	  
	  }
	  
	  @Override
		public void videoRewardedUnavaiableForActionID(String theActionID) {

	  }

    @Override
    public void nativeDidClick(String s) {

    }
}
