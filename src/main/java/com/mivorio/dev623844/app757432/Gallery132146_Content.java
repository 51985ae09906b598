/*
 * Shows the gallery's bundled asset photos one per page in a ViewPager, each page a
 * PhotoViewerFragment built from parallel resource arrays of file names, titles and captions. A
 * single captionsVisible flag is pushed to the current and next page while scrolling, flipped from
 * the options menu, and kept across recreation in the saved state bundle. Sharing copies the
 * current asset into the private files directory and offers it through a content URI. Setting a
 * wallpaper first needs storage write permission, then either hands a MediaStore copy to another
 * app or streams the asset to WallpaperManager, with a receiver confirming the change.
 */
package com.mivorio.dev623844.app757432;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery132146_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one AdController serves every instance of this activity; checkLicense just
     * delegates to it with the key "none".
     */
    private static AdController adController = new AdController();

    @Override
    protected final boolean checkLicense() {
        return adController.check(this, "none");
    }

    @Override
    protected final int getThemeResource() {
        // Swaps each unpinned detail style for its pinned counterpart; any other theme from the
        // superclass passes through unchanged.
        int resid = super.getThemeResource();
        if (resid == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resid = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resid == R.style.DetailOverrides_UnpinnedNoImage) {
            resid = R.style.DetailOverrides_PinnedNoImage;
        }
        return resid;
    }

    @Override
    public final String[] getActivityClasses() {
    	Resources res = getResources();
    	return res.getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected final String getScreenName() {
		return "Photo";
	}

    @Override
    protected final boolean isAdsDisabled() {
        return true;
    }

    @Override
    protected final String getActivityTitle() {
		return getString(R.string.Gallery132146_activity_title);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * Set to 2 in setAsWallpaper and read by the rationale dialog's callback, so its request lands
	 * in case 2 of onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	int selectedIndex = -1;
	private boolean useIntentIndex = true;

    /**
     * Fixed when the instance is created; every wallpaper path, menu item and context item checks
     * it again before acting.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private boolean canShare = true;
    private boolean canToggleCaptions = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper broadcasts
	 * while the activity exists.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    @Override
    protected final void initLayout() {
    	setContentView(R.layout.photo_main);
    }
    
	/**
	 * True only between handing a stream to WallpaperManager and the next wallpaper-changed
	 * broadcast, so the success toast follows this activity's own change.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only a starting value; onCreate and onRestoreInstanceState replace it.
	 */
	private boolean captionsVisible = canToggleCaptions;
	private ImageLoader dataLoader = null;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        // A restored bundle wins over canToggleCaptions; a bundle without the key yields true.
        if (savedInstanceState != null) {
        	captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
        	captionsVisible = canToggleCaptions;
        }

		dataLoader = ImageLoader.getInstance(this);
		
        final IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

    	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages, e.g. 32 px on a screen with density
		// 2.0.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		final Intent intent = getIntent();
		int index = -1;
		if (useIntentIndex) {
			final Bundle b = intent.getExtras();
			if (b != null) {
				// The caller may pass the page to open under "index_position"; -1, or no extras,
				// leaves the pager on page 0.
				index = b.getInt("index_position", -1);
			}
			if (index != -1) {
				// false jumps straight to the page without the smooth scroll animation.
				pager.setCurrentItem(index, false);
			}
		}
		AdHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

	
    @Override
    public void onDestroy() {
        super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
    }

	@Override
	public final void refreshAds() {
		super.refreshAds();
		// Redraws the content banner after the superclass refresh.
		AdHelper.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT); 
	}
	
	/**
	 * Builds an ACTION_SEND intent for one photo by copying its asset into getFilesDir() under a
	 * name made of the current time in milliseconds plus the asset's extension, e.g.
	 * "<millis>.jpg". Returns null when sharing is off, the index has no photo, or any step of the
	 * copy or URI lookup throws.
	 */
	private Intent createShareIntent(int index) {
        if (!canShare) {
            return null;
        }

    	final Intent photoShareIntent = new Intent(Intent.ACTION_SEND);
    	photoShareIntent.setType("image/*");

    	String path = getPhotoPath(index);
    	if (!"".equals(path)) {
    		// The substring starts at the last dot, so the extension keeps its leading dot.
    		path = path.substring(path.lastIndexOf("."));
    		String fileName = System.currentTimeMillis() + path;
    		File file = new File(getFilesDir(), fileName);

    		try {
    			AssetManager mgr = getAssets();
    			byte[] buf = new byte[1024];
    			int len;
    			try (InputStream in = mgr.open(getPhotoPath(index)); FileOutputStream out = new FileOutputStream(file)) {
    				// Stops as soon as read returns 0 or -1, so the copy ends at end of stream.
    				while ((len = in.read(buf, 0, buf.length)) > 0) {
    					out.write(buf, 0, len);
    				}
    			}
                // The file provider authority is the package name plus ".provider".
                Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
    			// Lets the receiving app read the content URI without any storage permission of
    			// its own.
    			photoShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    			photoShareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
    			return photoShareIntent;

    		} catch (Exception e) {
    			return null;
    		}
    	}
        return null;
	}

    /**
     * Wraps the share intent in a chooser titled with share_using; returns null when sharing is
     * off or the copy failed, so callers test for null before starting it.
     */
    private Intent createShareChooser(int index) {
        if (canShare) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

	/**
	 * Maps a page index to an asset path by prefixing the entry from the photo files array, e.g.
	 * entry "p.jpg" becomes "Gallery132146/gallery_0/p.jpg". An index out of range, or a blank
	 * entry, returns "", which every caller tests for before opening anything.
	 */
	private String getPhotoPath(int index) {
    	Resources res = getResources();
        String[] photoPaths = res.getStringArray(R.array.Gallery132146_photo_files);
        if (index >= 0 && index < photoPaths.length) {
        	if (!"".equals(photoPaths[index])) {
                return "Gallery132146/gallery_0/" + photoPaths[index];
        	}
        }

        return "";
	}	

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// Runs on every scroll step of a swipe, so the current page's fragment always carries the
    	// current caption state.
    	updateFragment(position, captionsVisible, false);
    	// load the next one so it's ready in case the user swipes
    	updateFragment(position+1, captionsVisible, false);
    }

    /**
     * Looks up the page's fragment through instantiateItem, which returns the live fragment or
     * creates one and also records it in fragmentRefs. Positions outside the adapter, such as
     * position + 1 on the last page, are ignored.
     */
    private void updateFragment(int position, boolean captionsVisible, boolean fromOptionsMenu) {
    	if (position >= 0 && position < pagerAdapter.getCount()) {
    		final PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
    		if (fragment != null) {
    			fragment.setCaptionsVisible(captionsVisible, fromOptionsMenu);
    		}
    	}
    }

    @Override
    public final void onPageSelected(int position) {
    	// Clears the pager's current view reference before the newly selected page gets the
    	// caption state.
    	pager.currentView = null;
    	updateFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!canToggleCaptions) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

	    if (canShare) {
	    	// Share is added in code rather than inflated, so it only exists when canShare holds,
	    	// and it always shows as an action bar icon.
	    	MenuItem it = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
	    	if (it != null) {
	    		it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    		it.setIcon(R.drawable.ic_share_black_24dp);
	    	}
	    }

        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
            // The current page is told the change came from the options menu; every other live
            // page is updated with false.
            captionsVisible = !captionsVisible;
            int currentPage = pager.getCurrentItem();
            updateFragment(currentPage, captionsVisible, true);

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment pageFragment = null;
                // Only fragments still reachable through fragmentRefs are updated; pages whose
                // reference was cleared or collected get the new flag from getItem when they are
                // rebuilt.
                WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                if (ref != null) {
                    pageFragment = ref.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                if (i != currentPage && fragment != null) {
                    fragment.setCaptionsVisible(captionsVisible, false);
                }
            }
            return true;

        case R.id.set_as_wallpaper:
			setAsWallpaper();
			return true;

		case R.id.share:
            // Shares whatever page is showing; a null chooser means nothing is started.
            Intent shareIntent = createShareChooser(pager.getCurrentItem());
            if (shareIntent != null) {
                startActivity(shareIntent);
            }
			return true;

		default:
            return super.onOptionsItemSelected(item);
        }
    }

	/**
	 * Needs WRITE_EXTERNAL_STORAGE before applying the wallpaper. If it is missing, either a
	 * rationale dialog leads to the request or the request is made at once, and the method
	 * returns; the wallpaper is then applied in onRequestPermissionsResult when the grant arrives.
	 * With the permission already held it applies the current page directly.
	 */
	private void setAsWallpaper() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // OK and Cancel share this listener, so only the positive button goes on
                        // to request the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                            Gallery132146_Content.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
            return;
        }

		applyWallpaper(pager.getCurrentItem());
	}

    /**
     * Passes the same callback to both buttons; the callback tells them apart by the which
     * argument.
     */
    private void showDialog(final String
            message, final DialogInterface.OnClickListener callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, callback)
                .setNegativeButton(android.R.string.cancel, callback);

        builder.create().show();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty grantResults means the request was interrupted, so the wallpaper is
				// applied only on an explicit grant of the first permission.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	     menu.setHeaderTitle(R.string.photo_context_menu_title);
	     // Items are told apart by group id: Menu.FIRST is wallpaper and Menu.FIRST + 2 is share.
	     // Every item id is Menu.NONE, so onContextItemSelected must switch on the group.
	     if (canSetWallpaper) {
	     	menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
	     }
	     if (canShare) {
	     	menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
	     }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context items always act on the page currently showing, not on the view that was
		// long-pressed.
		int position = pager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
			case Menu.FIRST:
                if (canSetWallpaper) {
                    setAsWallpaper();
                }
			    break;

			// This group is consumed without any action and still returns true.
			case Menu.FIRST + 1:
				break;

			case Menu.FIRST + 2:
                if (canShare) {
                    Intent shareIntent = createShareChooser(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
			    break;

		    default:
                return super.onContextItemSelected(item);
			}

			return true;
		}
		
		return super.onContextItemSelected(item);
	}

	/**
	 * Listens for the system wallpaper-changed broadcast and shows the success toast only while
	 * wallpaperPending is set, then clears it so later changes made elsewhere stay silent.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
        }
	}

	/**
	 * From Gingerbread on, or when WallpaperHelper prefers it, the photo goes out through the
	 * set-as intent. Otherwise the asset is streamed straight into WallpaperManager;
	 * wallpaperPending is set before setStream so the broadcast it causes finds the flag true, and
	 * an IOException clears it and shows the failure toast.
	 */
	private void applyWallpaper(int position) {
		if (!canSetWallpaper) {
			return;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.preferIntent()) {
			// use intent method
			setWallpaperViaIntent(position);
		} else {
			String path = getPhotoPath(position);
			if (!"".equals(path)) {
				try {
					wallpaperPending = true;
					AssetManager mgr = getResources().getAssets();
					try (InputStream in = mgr.open(path)) {
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(in);
					}
				} catch (IOException e) {
					// failed
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Copies the photo into the public Pictures directory, finds or creates its MediaStore entry,
	 * and offers it through an ACTION_ATTACH_DATA chooser with read and write grants. When no app
	 * can take the intent, it shows WallpaperHelper's fallback if there is one, else sets the
	 * wallpaper directly from the asset stream as applyWallpaper does.
	 */
	private void setWallpaperViaIntent(int position) {
		if (!canSetWallpaper) {
			return;
		}
		
		String path = getPhotoPath(position);
		if (!"".equals(path)) {
			Uri uri = prepareImageFile(position, canSetWallpaper);
			Uri mediaUri = getMediaUri(this, new File(uri.getPath()));

			if (mediaUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);  		
				intent.setDataAndType(mediaUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    		Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	    		// Starts the chooser in a new task.
	    		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    		try {
					startActivity(chooser);

				} catch (ActivityNotFoundException ex) {
					if (WallpaperHelper.hasFallback()) {
						// no intents found
						WallpaperHelper.showFallback(this);

					} else {
						try {
							if (!"".equals(path)) {
								wallpaperPending = true;
								AssetManager mgr = getResources().getAssets();
								try (InputStream in = mgr.open(path)) {
									WallpaperManager wpm = WallpaperManager.getInstance(this);
									wpm.setStream(in);
								}
							}
						} catch (IOException e) {
							// failed
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

						} catch (NullPointerException e) {
							// failed
						}
					}
				}
			}
		}
	}

	/**
	 * Finds a file's MediaStore image URI by matching its absolute path in the DATA column, e.g. a
	 * row with id 42 gives EXTERNAL_CONTENT_URI/42. With no match it inserts a new row for the
	 * path if the file exists, and returns null if it does not. The cursor is closed by
	 * try-with-resources.
	 */
	private static Uri getMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
		try (Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else {
				if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.DATA, filePath);
					return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} else {
					return null;
				}
			}
		}
	}
	
	/**
	 * Copies one photo asset to external storage and returns its file URI, or null when the index
	 * has no photo. For a wallpaper the base name becomes "wallpaper" with the asset's extension,
	 * e.g. "Gallery132146/gallery_0/p.png" gives "wallpaper.png", or "wallpaper1.png" if that
	 * exists.
	 */
	private Uri prepareImageFile(int position, boolean asWallpaper) {
		String path = getPhotoPath(position);
		File outputFile = null;
	
		if (!"".equals(path)) {
			Uri imageUri = Uri.parse(path);
			if (imageUri != null) {
				String fileName = imageUri.getLastPathSegment();
				String ext = fileName.substring(fileName.lastIndexOf("."));
				String appName = "";
				
				if (asWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						ext = ".jpg";
					}
					appName = "Mustang Wallpaper";
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						ext = ".jpg";
					}
					appName = "Mustang Wallpaper";
				}
	
				File rootDir;
				// From Froyo on the public Pictures directory comes from the platform; older
				// releases build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + appName);
				} else {
					rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + appName);
				}
				
				if (!rootDir.exists()) {
					rootDir.mkdirs(); // ensure directory exists
				}
				
				String output = rootDir.getAbsolutePath();
				if (output != null) {
					output = uniqueFileName(output, fileName, ext);
				}
				
				Uri outputUri = null;
				if (output != null) {
					outputUri = Uri.parse(output);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}
	
				if (outputFile != null) {
					try {
						AssetManager manager = getResources().getAssets();
						// AssetManager.openFd only works for assets stored uncompressed in the
						// package; otherwise it throws, and the catch below handles that like any
						// other copy failure.
						AssetFileDescriptor assetFD = manager.openFd(path);
						copyAssetToFile(assetFD, outputFile);
						// Asks the media scanner to index the new file so it shows up in gallery
						// apps.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
						sendBroadcast(scanIntent);
	
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed so it is neither registered nor offered.
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
	
				return outputUri;
			}
		}
	
		return null;
	}

	private static String uniqueFileName(String path, String baseName, String ext) {
		int num = 0;
		String name = baseName + ext;
		File root = new File(path, baseName + ext);
		while (root.exists()) {
			num++;
			name = baseName + num + ext;
			root = new File(path, name);
		}
		
		return "file://" + path + File.separator + name;
	}

	/**
	 * Copies the asset through 8 KB buffered streams; an IOException from the copy or from closing
	 * is logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int bytesRead;
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (outState != null) {
			// Saved under "CaptionState", the key read back in onCreate and
			// onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored before the superclass call, so the flag is in place when restored fragments
			// come back; a missing key yields true.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}	

	@Override
	public void onStart() {
		super.onStart();
		// notification: just became active
	}

	@Override
	public void onStop() {
		super.onStop();
		// notification: no longer active
	}

	@Override
	public void onPause() {
		super.onPause();
		// notification: just got paused
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// notification: just got resumed
	}	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}	

	/**
	 * Page count is the length of the photo files array, and each page is built from the files,
	 * titles and captions entries at the same position. fragmentRefs weakly maps each position to
	 * its live fragment for the caption toggle loop.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<Integer,WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			final Resources res = getResources();
	        return res.getStringArray(R.array.Gallery132146_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			final Resources res = getResources();
			if (res != null) {
				final String[] photoFiles = res.getStringArray(R.array.Gallery132146_photo_files);
				final String[] photoTitles = res.getStringArray(R.array.Gallery132146_photo_titles);
				final String[] photoCaptions = res.getStringArray(R.array.Gallery132146_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// The titles and captions arrays must be at least as long as the files array,
					// since every position indexes all three.
					return PhotoViewerFragment.newInstance("Gallery132146/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, dataLoader);
				}
			}

			return null;
		}

        /**
         * Removes the fragment and clears the reference stored for its position.
         */
		@Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> r = fragmentRefs.get(position);
            if (r != null) {
                r.clear();
            }
        }

		@Override
		public final Object instantiateItem(final ViewGroup container, final int position) {
			// The superclass returns the fragment the FragmentManager already holds for this
			// position, or builds one through getItem.
			final Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				final PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
				final WeakReference<Fragment> r = fragmentRefs.get(position);
				if (r != null) {
					r.clear();
				}
				// Any older reference for the position is cleared first, so the map holds only the
				// newest fragment.
				fragmentRefs.put(position, new WeakReference<Fragment>(frag));
			}

			return fragment;
		}
	}	
}
