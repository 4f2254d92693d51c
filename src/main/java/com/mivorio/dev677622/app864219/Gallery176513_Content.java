/*
 * Shows the gallery's photos in a swipeable pager, one PhotoViewerFragment per page, built from
 * three parallel string arrays of files, titles and captions and a fixed asset folder prefix. A
 * single activity-wide captionsVisible flag is saved across recreation and pushed into live
 * fragments through the weak references the adapter keeps. The context menu and the options menu
 * offer sharing and setting the current photo as wallpaper. The wallpaper action first checks the
 * storage permission, either at once or through onRequestPermissionsResult, and then calls
 * setAsWallpaper. That method copies the asset into a public Pictures folder, finds or inserts its
 * MediaStore row and launches an ATTACH_DATA chooser, falling back to a wallpaper picker or
 * WallpaperManager. The broadcast receiver registered in onCreate shows a success toast only when
 * wallpaperPending was set before a direct set.
 */
package com.mivorio.dev677622.app864219;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Gallery176513_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Pager adapter whose page count is the length of the photo file array. Beside building
	 * fragments, it records a weak reference per position so the activity can reach live fragments
	 * without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by page position. destroyItem clears a reference but leaves its key, so a lookup
		 * can return a reference whose get() is null, and readers must check both.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;
		
		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public final int getCount() {
			// The count is read from resources on each call. The title and caption arrays must be
			// at least this long, because getItem indexes all three arrays with the same position.
			return Gallery176513_Content.this.getResources().getStringArray(R.array.Gallery176513_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment newFragment = null;
			
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Gallery176513_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery176513_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery176513_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// The asset prefix here must match the one in getPhotoPath. New fragments take
					// the current captionsVisible, so pages created after a toggle already match
					// it.
					newFragment = PhotoViewerFragment.newInstance("Gallery176513/gallery_864219_677622_176513/" + photoFiles[position],
							photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
				}
			}
			
			// Null when resources or any of the arrays are missing.
			return newFragment;
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Save a weak reference to each item's fragment in the FragStatePagerAdapter
			Object obj = super.instantiateItem(container, position);
			
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				// Any earlier reference for this position is cleared before it is replaced, so
				// only one live entry exists per key.
				WeakReference<Fragment> oldObj = fragmentRefs.get(position);
				if (oldObj != null) {
					oldObj.clear();
				}
				WeakReference<Fragment> newObj = new WeakReference<Fragment>(fragment);
				fragmentRefs.put(position, newObj);
			}
			
			return obj;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// After the fragment is torn down its reference is emptied, so the caption loop in
			// onOptionsItemSelected skips it.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> o = fragmentRefs.get(position);
			if (o != null) {
				o.clear();
			}
		}
	}

	/**
	 * Shared by all instances of this activity and used only by checkOption in this code.
	 */
	private static MivorioActivity.OptionHelper helper = new MivorioActivity.OptionHelper();

	// State variables
	private PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;

	PhotoViewPager pager;
	/**
	 * When true, onCreate jumps to the position passed in the index_position extra.
	 */
	private boolean scrollToIndex = true;
	
	/**
	 * Fixed once, when the activity object is constructed. It hides the wallpaper menu entries and
	 * makes setAsWallpaper return at once on restricted devices.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	
	/**
	 * Set to true just before a direct WallpaperManager call and reset on IOException.
	 * WallpaperChangedReceiver shows its toast only while it is true and then resets it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Matched by case 2 in onRequestPermissionsResult. The dialog listener reads the field when
	 * the user taps OK.
	 */
	private int permissionRequestCode;
	
	/**
	 * Starts from captionsEnabled. onCreate and onRestoreInstanceState then overwrite it from
	 * saved state.
	 */
	private boolean captionsVisible = captionsEnabled;
	
	private ImageLoader imageLoader = null;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupActivity();

		// Restore previous state
		captionsVisible = savedInstanceState != null 
				? savedInstanceState.getBoolean("CaptionState", true)
				: captionsEnabled;
		
		// Created before the adapter, so each fragment made in getItem is given a non-null loader.
		imageLoader = ImageLoader.create(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay matched.
		registerReceiver(wallpaperReceiver, intentFilter);

		FragmentManager fm = getSupportFragmentManager();
		
		// ViewPager and its adapters use support library
		// fragments, so use getSupportFragmentManager.
		pagerAdapter = new PhotoPagerAdapter(fm);
		
		pager = (PhotoViewPager) findViewById(R.id.pager);
		
		// Set the page margin
		int pageMargin = (int)TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		pager.setAdapter(pagerAdapter);
		
		// The activity is its own page listener, so captions are re-synced on scroll and on
		// selection.
		pager.setOnPageChangeListener(this);
		
		if (scrollToIndex) {
			Bundle extras = getIntent().getExtras();
			int index = -1;
			if (extras != null) {
				// A missing extra or missing extras keep index at -1, and the pager stays on page
				// 0. Passing false to setCurrentItem jumps there without a scroll animation.
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		// The same call is repeated in refreshAds.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
	}

	@Override
	protected final boolean backReturnsToMainMenu() {
		return true;
	}
	
	/**
	 * Copy a photo asset to the device gallery
	 * 
	 * @param index Photo index in gallery
	 * @param wallpaper True if copying a wallpaper
	 */
	private Uri copyImageToGallery(int index, boolean wallpaper) {
		// getPhotoPath returns an empty string for an invalid index or an empty entry, and the
		// method then returns null without touching storage.
		String fileName = getPhotoPath(index);
		Uri fileUri = null;

		if (!"".equals(fileName)) {
			fileUri = Uri.parse(fileName);
			if (fileUri == null) {
				return null;
			}
		} else {
			return null;
		}
		
		// The last segment of the asset path, for example "sunset.jpg" from
		// "Gallery176513/gallery_864219_677622_176513/sunset.jpg".
		String originalFilename = fileUri.getLastPathSegment();
		
		String extension = originalFilename.substring(originalFilename.lastIndexOf("."));
					
		// Get the base name for the wallpaper
		String name = "";
		// The only caller shown passes wallpaperEnabled, which is true on that path, so the base
		// name is "wallpaper" plus the original extension, for example "wallpaper.jpg".
		if (wallpaper) {
			if (originalFilename == null || "".equals(originalFilename)) {
				// Get default filename
				name = "wallpaper";
				extension = ".jpg";
			} else {
				name = "wallpaper";
				extension = originalFilename.substring(originalFilename.lastIndexOf("."));
			}
		} else {
			if (originalFilename == null || "".equals(originalFilename)) {
				// Get default filename
				name = "image";
				extension = ".jpg";
			} else {
				// Keep the original file name
				name = originalFilename;
				extension = originalFilename.substring(originalFilename.lastIndexOf("."));
			}
		}
		
		File wallpaperDirectory;
		// From API 8 the public Pictures directory is used. Older devices build the same path by
		// hand from the external storage root.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			wallpaperDirectory = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Truck Wallpapers");
		} else {
			wallpaperDirectory = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator + "Truck Wallpapers");
		}

		// create path for wallpaper
		if (!wallpaperDirectory.exists()) {
			// mkdirs also creates any missing parent directories.
			wallpaperDirectory.mkdirs();
		}

		String uri = wallpaperDirectory.getAbsolutePath();
		if (uri != null) {
			uri = uniqueFileUri(uri, name, extension);
		}
		
		File dstFile = null;
		if (uri != null) {
			fileUri = Uri.parse(uri);
			if (fileUri != null) {
				dstFile = new File(fileUri.getPath());
			}
		} else {
			fileUri = null;
		}
		
		if (dstFile != null) {
			try {
				AssetManager assetManager = getResources().getAssets();
				// openFd only works for assets stored uncompressed in the package. On an IOException
				// the partial copy is deleted and the failure shown; the destination Uri is still
				// returned, and setAsWallpaper finds no file there.
				AssetFileDescriptor srcFD = assetManager.openFd(fileName);
				
				copyAsset(srcFD, dstFile);
				
				// Asks the media scanner to index the new file. Scanning runs asynchronously,
				// which is why setAsWallpaper also inserts a MediaStore row when its query finds
				// none.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

				return fileUri;
			} catch (IOException e) {
				e.printStackTrace();
				dstFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		
		// Reached after a failed copy or when no destination could be built. It returns the
		// destination Uri, or null when none was built.
		return fileUri;
	}

	/**
	 * Copies the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
	 * and closing the buffered output stream flushes its last bytes. Read and close errors are
	 * logged and rethrown, so copyImageToGallery can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor srcFD, File dstFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {

			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(srcFD.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));

			for (;;) {
				// While there is data to read
				int count = in.read(buffer);
				if (count == -1) {
					break;
				}
				// Write the data to the file
				out.write(buffer, 0, count);
			}

		} catch (IOException ioex) {
			ioex.printStackTrace();
			throw ioex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioex) {
				ioex.printStackTrace();
				throw ioex;
			}
		}
	}

	/**
	 * Generates a unique file URI to prevent collisions when saving downloaded files.
	 * @param dir	The directory in which to save the file.
	 * @param name	The suggested name for the file.
	 * @param ext	The file extension.
	 * @return		A unique file URI
	 */
	private static String uniqueFileUri(String dir, String name, String ext) {
		String filename = name + ext;
		File fileTest = new File(dir, filename);
		int n = 0;
		while (fileTest.exists()) {
			n++;
			filename = name + n + ext;
			fileTest = new File(dir, filename);
		}

		return "file://" + dir + File.separator + filename;
	}

	/* (non-Javadoc)
	 * @see com.mivorio.dev677622.app864219.MivorioActivity#checkOption()
	 */
	@Override
	protected final boolean checkOption() {
		return helper.isOption(this, "none");
	}

	/* (non-Javadoc)
	 * @see com.mivorio.dev677622.app864219.MivorioActivity#setContentLayout()
	 */
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Menu entries are told apart by group id: 1 is wallpaper and 3 is share. All item ids are
		// 0, so onContextItemSelected switches on getGroupId.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, getString(R.string.photo_context_menu_wallpaper));
		}
		
		if (shareEnabled) {
			menu.add(3, 0, 0, getString(R.string.photo_context_menu_share));
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The current page decides which photo the chosen action uses.
		int currentPosition = pager.getCurrentItem();
		// If the pager is not currently pointed somewhere valid then bail
		if (currentPosition == -1) {
			return super.onContextItemSelected(item);
		}
		
		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled)
				requestStoragePermissionAndSet();
			break;
		// No menu entry is added with group 2, so this case only consumes the event.
		case 2:
			break;
		case 3:
			if (shareEnabled) {
				// createShareIntent returns null when sharing is off or the photo path is empty,
				// and then nothing is started.
				Intent intent = createShareIntent(currentPosition);
				if (intent != null)
					startActivity(intent);
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		// Layout items are removed by id when their feature is off. The share item is added in
		// code with R.id.share so that onOptionsItemSelected matches it.
		if (menu != null) {
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		
		if (shareEnabled) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, 
									getString(R.string.options_menu_share));
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions: {
			// The visible page is animated through applyCaptionState. Other live pages change
			// without animation through the weak references, and pages not yet created pick up the
			// flag in getItem.
			captionsVisible = !captionsVisible;
			int currentPosition = pager.getCurrentItem();
			applyCaptionState(currentPosition, captionsVisible, true);
			// Positions with no reference, or whose fragment has been collected, are skipped.
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				Fragment fragment = null;
				WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
				if (fragmentRef != null) {
					fragment = fragmentRef.get();
				}
				PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
				if (i != currentPosition && pvf != null) {
					pvf.setCaptionsVisible(captionsVisible, false);
				}
			}
			return true;
		}
		case R.id.share:
			startActivity(createShareIntent(pager.getCurrentItem()));
			return true;
		case R.id.set_as_wallpaper:
			requestStoragePermissionAndSet();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (outState != null) {
			// The key must match the reads in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The restored value is assigned before super.onRestoreInstanceState runs.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", captionsEnabled);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Ends the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Creates an intent to share the specified photo. This method does NOT start the intent;
	 * the result of this method should be supplied to {@link #startActivity(Intent)}.
	 */
	private Intent createShareIntent(int index) {
		// Returns a chooser around an ACTION_SEND intent. It returns null when sharing is off or
		// the index has no photo.
		if (!shareEnabled)
			return null;
		
		Intent intent = null;

		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			// The MIME type is fixed to image/jpeg, whatever the file extension is.
			intent.setType("image/jpeg");

			// Put extra data
			String fileName = getPhotoPath(index);
			if (!"".equals(fileName)) {
				// The stream Uri is the provider authority followed by the asset path, for example
				// ".../FileAssetProvider/Gallery176513/gallery_864219_677622_176513/sunset.jpg".
				// Resolving it depends on a provider registered under that authority.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
						"content://com.mivorio.dev677622.app864219.provider.FileAssetProvider/" + fileName));
			} else {
				intent = null;
			}
		}
		if (intent != null) {
			return Intent.createChooser(intent, getString(R.string.share_using));
		} else {
			return null;
		}
	}
	
	/**
	 * Gets the name of the asset for selected photo
	 */
	private String getPhotoPath(int index) {
		String assetFile = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery176513_photo_files); 
		// With five entries, index 3 gives the prefix plus photoFiles[3], while index 5 or -1
		// gives an empty string. Callers test for that empty value.
		if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
			assetFile = "Gallery176513/gallery_864219_677622_176513/" + photoFiles[index];
		}
		return assetFile;
	}

	/**
	 * Sets a photo as the wallpaper
	 */
	private void setAsWallpaper(int index) {
		if (!wallpaperEnabled)
			return;
		
		// Below API 9, set the wallpaper directly through the WallpaperManager
		if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.isSetAsSupported()) {
			String fileName = getPhotoPath(index);
			if (!"".equals(fileName)) {
				try {
					// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast this
					// causes produces the success toast.
					wallpaperPending = true;
	
					// Set the bytes of the wallpaper as the current wallpaper
					AssetManager assetManager = getResources().getAssets();
					InputStream stream = assetManager.open(fileName);
					try {
						WallpaperManager.getInstance(Gallery176513_Content.this).setStream(stream);
					} finally {
						// The asset stream is closed even if setStream throws.
						stream.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(Gallery176513_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			// Otherwise use the ATTACH_DATA intent
			if (wallpaperEnabled) {
				String fileName = getPhotoPath(index);
				if (!"".equals(fileName)) {
	      	    	// We first copy to the gallery then set as wallpaper from there
	      	    	Uri fileUri = copyImageToGallery(index, wallpaperEnabled);
	      	    	
	      	    	File file = new File(fileUri.getPath());
	                String filePath = file.getAbsolutePath();
	                
	                // Looks up an existing MediaStore row whose DATA column equals the copied
	                // file's path.
	                Cursor cursor = getContentResolver().query(
	                		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                		new String[] { MediaStore.Images.Media._ID },
	                		MediaStore.Images.Media.DATA + "=? ",
	                		new String[] {filePath}, null);
	                
	                Uri imageUri = null;
	                if (cursor != null && cursor.moveToFirst()) {
	                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	                    // The row id is appended to the images collection Uri. For example, id 42
	                    // gives the external images Uri with "/42" at the end.
	                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
	                } else if (file.exists()) {
	                    ContentValues values = new ContentValues();
	                    values.put(MediaStore.Images.Media.DATA, filePath);
	                    imageUri = getContentResolver().insert(
	                    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                }
	                if (cursor != null) {
	                    cursor.close();
	                }
	                
	                // When no image Uri could be found or made, nothing happens and no toast is
	                // shown.
	                if (imageUri != null) {
	    				Intent intent = new Intent();
	    				intent.setAction(Intent.ACTION_ATTACH_DATA);
	    				intent.setDataAndType(imageUri, "image/*");
	    				intent.putExtra("mimeType", "image/*");
	    				// The grant flags let the app that handles ATTACH_DATA read the content
	    				// Uri.
	    				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION 
	    								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    				
	    				Intent chooserIntent = Intent.createChooser(intent, 
	    													getString(R.string.set_as_chooser_title));
	    				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    				try {
	    					startActivity(chooserIntent);
	    				} catch (ActivityNotFoundException anfe) {
	    					// When no app handles the chooser, the code tries the system wallpaper
	    					// picker first and otherwise sets the asset directly, as the pre-API 9
	    					// branch does.
	    					if (WallpaperSupport.hasWallpaperPicker()) {
	    						WallpaperSupport.openWallpaperPicker(Gallery176513_Content.this);
	    					} else {
	    				    	// Fall back to setting the wallpaper directly
	    						try {
	    							if (!"".equals(fileName)) {
	    								try {
	    									wallpaperPending = true;
	    									AssetManager assetManager = getResources().getAssets();
	    									InputStream stream = assetManager.open(fileName);
	    									try {
	    										WallpaperManager.getInstance(Gallery176513_Content.this).setStream(stream);
	    									} finally {
	    										stream.close();
	    									}
	    								} catch (IOException e) {
	    									wallpaperPending = false;
	    									Toast.makeText(Gallery176513_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    								}
	    							}
	    						} catch (NullPointerException npe) {
	    							// Ignored
	    						}
	    					}
		        		}
	    			}
				}
			}
		}
	}
	
	/**
	 * Requests storage permission (as needed) to set wallpaper
	 */
	private void requestStoragePermissionAndSet() {
		// Stored before any dialog is shown, so the OK listener and onRequestPermissionsResult see
		// the same code.
		permissionRequestCode = 2;
		
		// Get the permission status
		String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
		int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// When a rationale should be shown, the system request is made only after the user
			// taps OK. Cancel does nothing.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which) {
							case DialogInterface.BUTTON_POSITIVE:
								String[] perms = new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
								ActivityCompat.requestPermissions(Gallery176513_Content.this, perms, permissionRequestCode);

								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};
				new AlertDialog.Builder(this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.create()
					.show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
						permissionRequestCode);
			}
		} else {
			// Permission has already been granted
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRequestPermissionsResult(int, java.lang.String[], int[])
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// grantResults can be empty when the request is interrupted, so its length is
				// checked before the first element is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	/**
	 * Sets captions visible/invisible for a particular view, if present in the adapter
	 * 
	 * @param position The target view position
	 * @param visible
	 * @param animate
	 */
	private void applyCaptionState(int position, boolean visible, boolean animate) {
		// Bail if position is invalid
		if (position < 0 || position >= this.pagerAdapter.getCount())
			return;
		
		// instantiateItem returns the fragment the adapter already holds for this position, or
		// creates one through getItem. It also refreshes the weak reference for that position.
		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
		if (fragment != null) {
			fragment.setCaptionsVisible(visible, animate);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Synchronize captions of the current page
		applyCaptionState(position, captionsVisible, false);

		// Synchronize on-screen and off-screen captions
		applyCaptionState(position + 1, captionsVisible, false);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		// Applies the flag to the newly selected page without animation.
		applyCaptionState(position, captionsVisible, false);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
		// Nothing
	}
	
	/* (non-Javadoc)
	 * @see com.mivorio.dev677622.app864219.MivorioActivity#getActivityClasses()
	 */
	@Override
	public final String[] getActivityClasses() {
		// Reads the activity class names from the activity_000_classes string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/* (non-Javadoc)
	 * @see com.mivorio.dev677622.app864219.MivorioActivity#getActivityTitle()
	 */
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery176513_activity_title);
	}

	/* (non-Javadoc)
	 * @see com.mivorio.dev677622.app864219.MivorioActivity#getThemeStyle()
	 */
	@Override
	protected final int getThemeStyle() {
		// Maps each unpinned detail style to its pinned counterpart, for example UnpinnedNoImage
		// to PinnedNoImage. Any other style is returned unchanged.
		int nativeStyle = super.getThemeStyle();

		if (nativeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (nativeStyle == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return nativeStyle;
	}

	/* (non-Javadoc)
	 * @see com.mivorio.dev677622.app864219.MivorioActivity#refreshAds()
	 */
	@Override
	public final void refreshAds() {
		super.refreshAds();

		// Reloads the content ad into the same layout slot as onCreate.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
	}

	/**
	 * A BroadcastReceiver listening to ACTION_WALLPAPER_CHANGED
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The ATTACH_DATA path never sets wallpaperPending, so wallpaper changes made there or
			// by other apps show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
