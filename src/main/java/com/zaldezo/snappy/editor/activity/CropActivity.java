/*
 * Lets the user crop and rotate an image whose path or URI comes in as the string extra imageuri,
 * then passes the cropped bitmap on to EditActivity. onCreate first sets up the views and the
 * bottom ratio menu through initCrop. initCrop also fetches the ImageLoader instance that onCreate
 * then initializes, so initCrop must run before that. The menu listener maps each item's id to a
 * crop mode or a custom ratio on the crop view. Saving stores the crop through a static call on
 * BaseActivity and hands an EditActivity intent to the Ads helper before this screen finishes.
 */
package com.zaldezo.snappy.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldezo.snappy.editor.Interface.bottomMenuItemClickListener;
import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.activity.utils.MenuLoad;
import com.zaldezo.snappy.editor.adapter.BottomMenuAdapter;
import com.zaldezo.snappy.editor.app.Ads;
import com.zaldezo.snappy.editor.constants.Constants;
import com.zaldezo.snappy.editor.customlibs.simplecropview.CropImageView;
import com.zaldezo.snappy.editor.customlibs.simplecropview.callback.LoadCallback;
import com.zaldezo.snappy.editor.model.BottomMenuModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CropActivity extends AppCompatActivity {
    CropImageView iv_cropimage;
    RelativeLayout main_layout;
    ImageButton buttonRotateLeft;
    ImageButton buttonRotateRight;
    ImageView btnClose;
    ImageView btnSave;
    public DisplayImageOptions options = Constants.options;
    private ImageLoader imageLoader;
    private Uri mSourceUri = null;
    private RelativeLayout ratio_free;
    private RelativeLayout ratio_1_1;
    private RelativeLayout ratio_3_2;
    private RelativeLayout ratio_9_16;
    private RelativeLayout ratio_16_9;
    private Ads ads;

    /**
     * Given to the crop view's load call. Both methods have empty bodies, so nothing in this class
     * reacts to a finished or failed load.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Throwable e) {

        }

    };


    private RecyclerView BottomMenuRecyclerView;
    private BottomMenuAdapter mbottomMenuAdapter;
    LinearLayoutManager horizontalLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        //find all views
        initCrop();
        ads = new Ads(getApplicationContext());

        // Depends on initCrop having already assigned imageLoader; if it ran earlier, the field
        // would still be null.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null crop means there is nothing to pass on, so the screen just closes without
                // opening the editor.
                if (iv_cropimage.getCroppedBitmap() == null) {
                    finish();
                    return;
                }

                // The crop is taken from the view a second time here. It is handed over through a
                // static setter on BaseActivity rather than being placed in the intent.
                BaseActivity.setFinalCroppedImage(iv_cropimage.getCroppedBitmap());
                Intent mIntent  = new Intent(CropActivity.this, EditActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The Ads helper is given the launch intent instead of this activity starting
                // EditActivity itself. This screen finishes right after in either case.
                ads.showInterstitial(mIntent);
                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The extra has to be present; a missing imageuri gives null, and the contains check below
        // would then throw.
        String mImageUri = intent.getStringExtra("imageuri");

        if (!mImageUri.contains("content")){
            mImageUri = "file://" + mImageUri;
        }

        // mSourceUri starts as null on each new instance, so this parse runs on every create.
        if (mSourceUri == null) {
            mSourceUri = Uri.parse(mImageUri);
        }
        iv_cropimage.load(mSourceUri).execute(mLoadCallback);


        buttonRotateLeft.setOnClickListener(RotateListener);
        buttonRotateRight.setOnClickListener(RotateListener);
    }

    /**
     * Builds the bottom menu first, then looks up the rotate buttons, the crop view and the close
     * and save buttons. onCreate attaches listeners to these afterwards, so this must run after
     * setContentView and before those listeners are set.
     */
    public void initCrop() {

        loadMenu();
        buttonRotateLeft = findViewById(R.id.buttonRotateLeft);
        buttonRotateRight = findViewById(R.id.buttonRotateRight);

        imageLoader = ImageLoader.getInstance();
        /*SET CROP IMAGE VIEW*/
        iv_cropimage = findViewById(R.id.iv_cropview);
        main_layout = findViewById(R.id.main_layout);
        btnClose = findViewById(R.id.closeBtn);
        btnSave = findViewById(R.id.saveBtn);

    }

    /**
     * Both rotate buttons share this listener, and the view id picks the direction: minus 90
     * degrees for left and plus 90 for right. Any other id does nothing.
     */
    View.OnClickListener RotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonRotateLeft:
                    iv_cropimage.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    iv_cropimage.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };

    /**
     * This list is handed to the adapter by reference, so filling it later in loadMenu is enough
     * for the adapter to see the items.
     */
    private List<BottomMenuModel> BottomMenuList = new ArrayList<>();

    /**
     * load all menu items for bottom menu
     */
    private void loadMenu() {

        // The adapter receives the list while it is still empty. The items appear only because the
        // addAll below is followed by a change notice, and entry 0 is then marked selected.
        MenuLoad mLoad = new MenuLoad(this);

        BottomMenuRecyclerView = findViewById(R.id.BottomMenuRecycleView);
        mbottomMenuAdapter = new BottomMenuAdapter(getApplicationContext(), BottomMenuList, listener);
        horizontalLayoutManager = new LinearLayoutManager(CropActivity.this, LinearLayoutManager.HORIZONTAL, false);
        BottomMenuRecyclerView.setLayoutManager(horizontalLayoutManager);
        BottomMenuRecyclerView.setAdapter(mbottomMenuAdapter);

        //Load the menu
        BottomMenuList.addAll(mLoad.getBottomMenuCropList());

        //update menu change
        mbottomMenuAdapter.notifyDataSetChanged();

        //set Default selection
        mbottomMenuAdapter.setSel(0);
    }

    //handle the bottom menu item clicks listener
    bottomMenuItemClickListener listener = new bottomMenuItemClickListener() {
        // Centres the tapped item by scrolling with half the list width minus half the item width.
        // For example, a 1080 pixel list and a 200 pixel item give 540 - 100 = 440. The scroll
        // uses the child's position, but the menu entry is looked up with the position argument.
        @Override
        public void onItemClick(View v, int position) {
            int scrollPos = BottomMenuRecyclerView.getChildPosition(v);
            int offset = BottomMenuRecyclerView.getWidth() / 2 - v.getWidth() / 2;
            horizontalLayoutManager.scrollToPositionWithOffset(scrollPos, offset);

            // Free, square, fit and the named ratios map to built-in crop modes. The 2:1 and 2:3
            // entries have no named mode and use setCustomRatio instead, and unknown ids leave the
            // crop unchanged.
            int id = BottomMenuList.get(position).getItemId();
            switch (id) {
                case MenuLoad.ID_RATIO_FREE:
                    iv_cropimage.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case MenuLoad.ID_RATIO_SQUARE:
                    iv_cropimage.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case MenuLoad.ID_RATIO_FIT:
                    iv_cropimage.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case MenuLoad.ID_RATIO_3_4:
                    iv_cropimage.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case MenuLoad.ID_RATIO_4_3:
                    iv_cropimage.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case MenuLoad.ID_RATIO_9_16:
                    iv_cropimage.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case MenuLoad.ID_RATIO_16_9:
                    iv_cropimage.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case MenuLoad.ID_RATIO_2_1:
                    iv_cropimage.setCustomRatio(2, 1);
                    break;
                case MenuLoad.ID_RATIO_2_3:
                    iv_cropimage.setCustomRatio(2, 3);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Inserts the bitmap into the device media store with the title Title and parses the string
     * returned by insertImage into a Uri.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears both static bitmap fields on EditActivity each time this screen comes back to the
        // foreground.
        EditActivity.origBitmap = null;
        EditActivity.updateBitmap = null;
    }
}
