/*
 * Shows a gallery's photos as a scrolling grid of square thumbnails and lets the user open one,
 * set one as wallpaper, or share it through a long-press context menu. onCreate sizes the columns
 * from the display and hands that size to PhotoAdapter. PhotoAdapter binds each thumbnail through
 * ImageLoader, and its ThumbnailHolder sends taps to onPhotoClicked and builds the context menu.
 * Menu choices come back to onContextItemSelected, which may ask for storage permission first and
 * finish the request in onRequestPermissionsResult. Wallpaper is set either by streaming the asset
 * straight to WallpaperManager or by copying it into the public Pictures folder and offering it to
 * other apps.
 */
package com.mivorio.dev623844.app757432;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Grid of photo thumbnails for a gallery */
public class Gallery132146 extends MivorioActivity implements OnPhotoClickListener
{	
	/**
	 * Built in onCreate only when the layout has a recycler view, and left null otherwise.
	 */
	PhotoAdapter photoAdapter;
	
	//photo_index_main.xml
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Permission request code for the wallpaper flow. The context menu sets it to 2 so the
	 * rationale dialog asks with the same code that onRequestPermissionsResult matches.
	 */
	int requestCode;

	/**
	 * Static so the static ThumbnailHolder can read them. Together they decide which context menu
	 * entries appear and whether the wallpaper and share handlers do anything.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	/**
	 * Adapter position of the photo waiting on the storage permission prompt. It is read back once
	 * access is granted.
	 */
	private int pendingPosition;

	/**
	 * -1 means the index has not been read yet, and onCreate then takes it from
	 * OptionsMenuHandler.
	 */
	int photoIndex = -1;

	private int selectedPosition = -1;

	/**
	 * Side length in pixels of each square thumbnail, and the number of grid columns. Both are
	 * computed in onCreate.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;

	// 0 = list, 1 = grid
	private int layoutType = 1;
	
	/**
	 * Static, so one helper is shared by every instance of this screen.
	 */
	private static MivorioActivity.LicenseHelper licenseHelper = new MivorioActivity.LicenseHelper();

	@Override
	protected final boolean checkLicense()
	{
		// The result comes straight from the shared helper, which is given this activity and the
		// "none" argument.
		return licenseHelper.check(this, "none");
	}
	
	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery132146_activity_title);
	}
	
	@Override
	protected final void initLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Listens for wallpaper changes so WallpaperChangeReceiver can confirm a wallpaper this
		// screen set. It is unregistered in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		if(photoIndex == -1)
		{
			photoIndex = OptionsMenuHandler.getIndex(this);
		}

		setupActivity();

		recyclerView = findViewById(R.id.recycler);

		if ( recyclerView != null){
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Aims for at least three cells across the shorter side. On a 1000x1600 display this
			// gives min(333, 533) = 333, then 1000 / 333 = 3 columns.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;

			// Rounds the column count up when the width does not divide evenly. In the example 3 <
			// 1000 / 333.0 ≈ 3.003, so there are 4 columns, and the next line widens each to 1000
			// / 4 = 250 pixels.
			if (columnCount < (double)display.getWidth() / columnWidth) {
				columnCount++;
			}

			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// layoutType is fixed at 1, so the grid branch is taken. Any value other than 0 or 1
			// falls back to a vertical list.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);


			photoAdapter = new PhotoAdapter(this, columnWidth, this);

			// Spacing is added only between grid cells, not between list rows.
			if(layoutType==1)
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));

			recyclerView.setAdapter(photoAdapter);
		}

		AdHelper.showAds(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registration in onCreate, so the receiver stops getting broadcasts once the
		// activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		AdHelper.showAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int index = item.getItemId();
		// NO_POSITION is what getAdapterPosition reports for a holder that is no longer bound, so
		// such items go to the superclass.
		if(index != RecyclerView.NO_POSITION)
		{

			// Group ids come from onCreateContextMenu: Menu.FIRST for wallpaper and Menu.FIRST + 2
			// for share. The item id carries the adapter position.
			switch (item.getGroupId()) {
				case Menu.FIRST:
					// Wallpaper
					if (wallpaperEnabled) {

							// The position is stored before any permission prompt, because the
							// grant arrives later in a separate callback.
							requestCode = 2;
							pendingPosition = index;

							if (ContextCompat.checkSelfPermission(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)
									!= PackageManager.PERMISSION_GRANTED) {

								// Should we show an explanation?
								if (ActivityCompat.shouldShowRequestPermissionRationale(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

									// Show an explanation to the user *asynchronously* -- don't block
									// this thread waiting for the user's response! After the user
									// sees the explanation, try again to request the permission.

									String message = getString(R.string.file_save_permission_request);

									DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

										@Override
										public final void onClick(DialogInterface dialog, int which) {
											// Cancel and OK share this listener, and only OK
											// requests the permission. After a cancel the
											// wallpaper is not set until the user picks the menu
											// item again.
											if (which == DialogInterface.BUTTON_POSITIVE) {
												ActivityCompat.requestPermissions(Gallery132146.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														requestCode);
											}
										}
									};

									new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

								} else {
									// No explanation needed, we can request the permission.
									ActivityCompat.requestPermissions(this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											2);
								}
							} else {
								// We already have the permission, so lets get on with
								// actually setting the wallpaper!
								setAsWallpaper(pendingPosition);
							}
					}
					return true;
				// This group id is consumed without any action.
				case Menu.FIRST + 1:
					return true;
				case Menu.FIRST + 2:
					// Share
					if (shareEnabled) {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("image/jpeg");
						// The adapter position from the item id indexes the photo file array. A
						// blank entry gives an empty path, and then nothing is shared.
						String photoPath = getPhotoPath(index);
						if (!"".equals(photoPath)) {
							// The asset path is appended to the provider URI, for example
							// ".../FileAssetProvider/Gallery132146/gallery_0/" followed by the
							// file name.
							i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app757432.provider.FileAssetProvider/".concat(photoPath)));
							i = Intent.createChooser(i, getString(R.string.share_using));
						} else {
							i = null;
						}

						if (i != null) {
							startActivity(i);
						}
					}
					return true;

				default:
					return super.onContextItemSelected(item);
			}

		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// We now have permission for write access. Lets get on
					// with setting the wallpaper!
					setAsWallpaper(pendingPosition);

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Maps a position to its asset path under Gallery132146/gallery_0. A blank entry in the array
	 * gives "", which every caller checks before using the path. The index must lie within the
	 * array.
	 */
	private String getPhotoPath(int index)
	{
		String[] photoAssetFiles = getResources().getStringArray(R.array.Gallery132146_photo_files);
		
		if(!"".equals(photoAssetFiles[index]))
		{
			return "Gallery132146/gallery_0/" + photoAssetFiles[index];
		}
		else
		{
			return "";
		}
	}

	private void setAsWallpaper(int index)
	{
		// Only perform the wallpaper setting tasks if wallpaper is enabled

		if(wallpaperEnabled)
		{
			// Before Gingerbread, unless a chooser is required, set the wallpaper directly

			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.requiresChooser())
			{
				String photoPath = getPhotoPath(index);
				if (!"".equals(photoPath)) {
					try {
						// The flag is raised before the stream is handed over, so the
						// wallpaper-changed broadcast that follows shows the success toast. An
						// IOException lowers it again and shows the failure toast instead.
						wallpaperPending = true;

						// Try-with-resources closes the asset stream even when setStream throws.
						try (InputStream stream = getResources().getAssets().open(photoPath)) {
							WallpaperManager wm = WallpaperManager.getInstance(this);
							wm.setStream(stream);
						}

					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				// Use the new wallpaper setting method (will attempt to launch 'Set As' dialogue)
				setAsWallpaperIntent(index);
			}
		}
	}

	
	
	// Set an Image As Wallpaper
	private void setAsWallpaperIntent(int index)
	{
		// Only perform the wallpaper setting tasks if wallpaper is enabled
		if(wallpaperEnabled)
		{
			String photoPath = getPhotoPath(index);
			if (!"".equals(photoPath))
			{
				// Assets have no path of their own on the file system. The copy in Pictures gives
				// MediaStore a real file to index and gives the chooser a content URI to pass on.
				Uri fileUri = copyPhotoToPictures(index, true);
				Uri mediaUri = getMediaStoreUri(this, new File(fileUri.getPath()));
				if(mediaUri != null)
				{
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(mediaUri, "image/*");
					
					wallpaperIntent.putExtra("mimeType", "image/*");
	
					// Lets the app chosen by the user read and write the shared image through the
					// MediaStore URI.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
					Intent chooseIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					// The chooser is started as a new task.
					chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					try
					{
						startActivity(chooseIntent);
					}
					catch (ActivityNotFoundException e)
					{
						// If the wallpaper intent fails then try to use normal method

						if(WallpaperHelper.hasFallback())
						{
							// A helper fallback takes precedence. Otherwise the code streams the
							// asset straight into WallpaperManager, as the older path does.
							WallpaperHelper.showFallback(this);
						}
						else
						{
							try
							{

								if (!"".equals(photoPath)) {
									try {
										wallpaperPending = true;

										try (InputStream stream = getResources().getAssets().open(photoPath)) {
											WallpaperManager wm = WallpaperManager.getInstance(this);
											wm.setStream(stream);
										}

									} catch (IOException e2) {
										// Lowered here as well, so a failed direct set is never
										// reported as a success.
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}

							}
							catch (NullPointerException ne)
							{
								// Ignore
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
	 * content URI. If no row exists but the file does, it inserts a new row and returns that row's
	 * URI. If neither exists it returns null. The cursor is closed by try-with-resources.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile)
	{
		String filePath = imageFile.getAbsolutePath();
		try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null))
		{
			if (cursor != null && cursor.moveToFirst())
			{
				// Only _ID was projected, so this row holds a single column, and the id is
				// appended to the images collection URI.
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if (imageFile.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}
	
	private Uri copyPhotoToPictures(int index, boolean isWallpaper)
	{
		Uri imageUri = null;

		String photoPath = getPhotoPath(index);
		if (!"".equals(photoPath))
		{
			Uri sourceUri = Uri.parse(photoPath);
			if (sourceUri != null)
			{
				String originalFileName = sourceUri.getLastPathSegment();
				// The extension is taken from the last dot onward, so a wallpaper copy of
				// "sunset.png" becomes "wallpaper.png" rather than a .jpg.
				String originalExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
				String baseFilename = "image";
				String extension = ".jpg";
				
				if(isWallpaper)
				{
					baseFilename = "wallpaper";
					if (originalFileName != null && !"".equals(originalFileName))
					{
						extension = originalExtension;
					}
				}
				else
				{
					if (originalFileName != null && !"".equals(originalFileName))
					{
						baseFilename = originalFileName;
						extension = originalExtension;
					}
				}

				File destinationFile = null;
				File picturesDirectory = null;

				// Before Froyo there was no public-directory API, so the Pictures path is built by
				// hand under external storage.
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mustang Wallpaper");

				}
				else
				{
					picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mustang Wallpaper");
				}

				if (!picturesDirectory.exists())
				{
					// mkdirs also creates any missing parent folders.
					picturesDirectory.mkdirs();
				}
				
				final String destination = picturesDirectory.getAbsolutePath();

				// The name is chosen after the directory exists, so the existence checks run
				// against the real folder contents.
				String fileUri = buildUniqueFileUri(destination, baseFilename, extension);
				if(fileUri != null)
				{
					imageUri = Uri.parse(fileUri);
					if (imageUri != null)
					{
						destinationFile = new File(imageUri.getPath());
					}
				}
				
				if (destinationFile != null)
				{
					try
					{
						// openFd reads the asset through a file descriptor, and copyStream streams
						// it into the new file.
						copyStream(getResources().getAssets().openFd(photoPath), destinationFile);
						// Asks the media scanner to index the new file so it shows up in gallery
						// apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A partial copy is removed so it is neither registered nor offered.
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return imageUri;
	}

	private static String buildUniqueFileUri(String destination, String filename, String extension) 
	{ 
		// Create a unique filename that isn't already in use!
		String candidate = filename + extension;
		File file = new File(destination, candidate);
		int attempts = 0;
		while (file.exists()) 
		{ 
			attempts++; 
			candidate = filename + attempts + extension; 
			file = new File(destination, candidate);
		} 
		
		return "file://" + destination + File.separator + candidate; 
	}

	// Copy stream to destination
	private static void copyStream(AssetFileDescriptor afd, File destination) throws IOException
	{
		// Both streams start as null, so the finally block closes only the streams that were
		// actually opened.
		InputStream input = null;
		OutputStream output = null;
		
		try
		{
			// The 8 KB buffer is reused for every read. Each write covers only the bytes just
			// read, so the shorter last chunk is copied exactly.
			byte[] buf = new byte[8192];
			input = new BufferedInputStream(afd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destination));

			while (true)
			{
				int length = input.read(buf);
				if (length == -1)
				{
					break;
				}
				output.write(buf, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				// Input is closed before output. Closing the buffered output also flushes what is
				// left in its buffer to the file.
				if (input != null)
				{
					input.close();
				}
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * True while a wallpaper set by this screen is waiting for its change broadcast. It is set by
	 * the direct WallpaperManager paths and cleared by the receiver or by a failed set.
	 */
	private boolean wallpaperPending = false;

	/**
	 * An inner class, so it reads and clears the enclosing activity's wallpaperPending. Wallpaper
	 * changes made elsewhere, while nothing is pending, show no toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		private WallpaperChangeReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Supplies one square thumbnail per entry of the photo index array. Positions line up with the
	 * array used by getPhotoPath, so that array must keep the same order and length for the share
	 * and wallpaper actions to pick the tapped photo.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		int photoArrayId = R.array.Gallery132146_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private int thumbnailSize;
		private OnPhotoClickListener clickListener;

		public PhotoAdapter(Context context, int columnWidth, OnPhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.thumbnailSize = columnWidth;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with the parent but not attached to it, since RecyclerView attaches item
			// views itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			ThumbnailHolder thumb = (ThumbnailHolder) holder;

			if(thumb != null) {
				if(thumb.thumbnail != null) {

					// The same asset folder that getPhotoPath uses, here combined with the index
					// file name.
					String filePath = "Gallery132146/gallery_0/" + photoFiles[position];

					ImageLoadTask task = new ImageLoadTask(thumb.thumbnail, filePath);
					// The tag records which path the view is waiting for. When loadImage returns a
					// drawable at once, it is shown and the tag is cleared. Otherwise the view
					// keeps the tag and the task it was given.
					thumb.thumbnail.setTag(filePath);

					BitmapDrawable image = imageLoader.loadImage(filePath, task);

					if (image != null) {
						thumb.thumbnail.setImageDrawable(image);
						thumb.thumbnail.setTag(null);
					}
				}
			}
		}

		/**
		 * Handles the taps and the context menu for one thumbnail. The menu's item id is the
		 * holder's adapter position, which onContextItemSelected uses as the photo index.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private OnPhotoClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(View view, int columnWidth, OnPhotoClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				// With both features turned off, a long press offers no menu at all.
				if(wallpaperEnabled || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);

				if(thumbnail != null) {
					// Makes the thumbnail a square of the column width in both dimensions.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// The position is read at tap time rather than at bind time, so it matches the
					// data set's current order.
					int position = getAdapterPosition();
					clickListener.onPhotoClicked(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
												  ContextMenu.ContextMenuInfo menuInfo) {
				// Group ids tell onContextItemSelected which action was picked, and the item id
				// carries this position.
				int itemId = getAdapterPosition();

				// Set Context Menu Header
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					menu.add(Menu.FIRST, itemId, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(Menu.FIRST + 2, itemId, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

	}

	@Override
	public final void onPhotoClicked(int position) {

		try {
			// The detail screen is found by class name, and a ClassNotFoundException is ignored,
			// so the tap then does nothing. CLEAR_TOP reuses an existing instance of that screen
			// in the back stack.
			Intent i = new Intent(this, Class.forName("com.mivorio.dev623844.app757432.Gallery132146_Content"));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);
			ActivityLauncher.start(this, i);
		} catch (ClassNotFoundException e) {
			// do nothing
		}
	}

	@Override
	protected final boolean isAdsDisabled() {
		// Ads always stay on for this screen, so onCreate and refreshAds fill the ad layout.
		return false;
	}


	@Override
	protected final String getScreenName() {
		// Fixed screen name reported to the superclass.
		return "Photo Index";
	}
}
