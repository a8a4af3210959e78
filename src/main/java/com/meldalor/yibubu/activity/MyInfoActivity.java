/*
 * Shows the logged-in user's profile from GlobalConsts.loginInfo and lets the user replace the
 * head picture. A new picture comes from the camera, once BaseActivity's permission check calls
 * back getPermission, or from the album. Both paths end in startCrop, and the cropped file is
 * shown at once and sent to LoginModel.changeHeadPic. The photo field is the state these steps
 * share: it names the camera's output file and then the crop's output file, and it survives
 * recreation through onSaveInstanceState and onCreate. Name and phone edits open their own
 * activities.
 */
package com.meldalor.yibubu.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.adapter.CompanyAdapter;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.PhotoDialog;

import java.io.File;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.rvCompany)
    RecyclerView rvCompany;

    /**
     * Request codes that onActivityResult switches on; they must stay distinct so each result
     * reaches its own case.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 4;
    /**
     * Target file of the pending camera or crop request, null until one starts; its path is the
     * state carried from startActivityForResult to onActivityResult.
     */
    private File photo;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        // A screen recreated while the camera or cropper was in front gets its photo file back.
        if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
            photo = new File(savedInstanceState.getString("photoPath"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending file is saved; with no request started the key is absent and onCreate
        // leaves photo null.
        if (photo != null) {
            outState.putString("photoPath", photo.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Filled in onResume rather than onCreate so values changed while another screen was in
        // front show on return; with no login the views keep their layout defaults.
        if (GlobalConsts.loginInfo != null) {
            tvName.setText(GlobalConsts.loginInfo.getNickName());
            tvPhone.setText(GlobalConsts.loginInfo.getMobile());
            GlideUtil.displayImageRound(GlobalConsts.loginInfo.getHeadPicture() + "!300x300", ivHead);
            //展示企业信息
            if (GlobalConsts.loginInfo.getStore() != null) {
                rvCompany.setLayoutManager(new LinearLayoutManager(MyInfoActivity.this));
                // A new adapter replaces the old one on every resume; with no store list the
                // RecyclerView keeps whatever it showed before.
                rvCompany.setAdapter(new CompanyAdapter(MyInfoActivity.this, GlobalConsts.loginInfo.getStore()));
            }
        }
    }

    /**
     * Copies the image behind the given uri into the crop activity's output, a square 300x300
     * image written to a new file in the cache, so a picked album picture is left as it is.
     * Reassigns photo, so the crop result always lands in that file.
     */
    private void startCrop(Uri uri) {
        // The millisecond timestamp gives each crop its own name, such as crop<millis>.jpg, under
        // CameraPhoto in the external cache; mkdirs creates that folder if it is missing.
        photo = new File(getExternalCacheDir(), "CameraPhoto/crop" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        // photo was just built with new, so this check never fails.
        if (photo != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("output", Uri.fromFile(photo));
            // Asks the cropper to write the image to the output uri instead of returning a bitmap
            // in the result intent.
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CROP_REQUEST_CODE);
        }
    }

    @OnClick({R.id.ivBack, R.id.llHead, R.id.llName, R.id.llPhone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llHead://头像
                new PhotoDialog(MyInfoActivity.this, new PhotoDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 0 is the camera and any other position is the album; the camera
                        // only starts after the CAMERA permission is granted and getPermission is
                        // called.
                        if (position == 0) {
                            checkPermission(new String[]{Manifest.permission.CAMERA});
                        } else {
                            pickImageFromAlbum();
                        }
                    }
                }).show();
                break;
            case R.id.llName://昵称
                Intent changeIntent = new Intent(this, ChangeNameActivity.class);
                startActivity(changeIntent);
                break;
            case R.id.llPhone://联系电话
                Intent accountIntent = new Intent(this, ChangeAccActivity.class);
                startActivity(accountIntent);
                break;
        }
    }

    @Override
    protected void getPermission(String permission) {
        // Grants for permissions other than CAMERA start nothing here.
        if (permission.equals(Manifest.permission.CAMERA)) {
            pickImageFromCamera();
        }
    }

    /**
     * 从相机获取图片
     */
    public void pickImageFromCamera() {
        // Each shot gets a fresh temp<millis>.jpg, so an earlier capture is never overwritten.
        photo = new File(getExternalCacheDir(), "CameraPhoto/temp" + System.currentTimeMillis() + ".jpg");
        if (!photo.getParentFile().exists()) {
            photo.getParentFile().mkdirs();
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(this, "com.meldalor.yibubu.fileprovider", photo);
        // Lets the camera app read the content uri it is given, alongside writing to it through
        // EXTRA_OUTPUT.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * 从相册获取图片
     */
    public void pickImageFromAlbum() {
        // The chosen image's content uri comes back in data.getData() under ALBUM_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /*
     * 图片裁剪处理结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each case relies on its own test instead, whether data is
        // present or the camera file exists.
        switch (requestCode) {
            case ALBUM_REQUEST_CODE://相册
                if (data != null) {
                    Uri uri = data.getData();
                    // The picked uri goes straight to the cropper, whose output is a new cache
                    // file.
                    startCrop(uri);
                }
                break;
            case CAMERA_REQUEST_CODE://照相
                // photo is set in pickImageFromCamera before the camera starts, and restored in
                // onCreate if the activity was recreated meanwhile.
                if (photo.exists()) {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
                    // Registers the captured file with MediaStore so the crop activity gets a
                    // content uri for it.
                    Uri uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    startCrop(uri);
                }
                break;
            case CROP_REQUEST_CODE://调用系统裁剪
                if (photo != null && data != null) {
                    // 非空判断
                    GlideUtil.displayImageRound(photo.getAbsolutePath(), ivHead);
                    LoginModel loginModel = new LoginModel(this);
                    // changeHeadPic gets the local path of the cropped file, not a uri.
                    loginModel.changeHeadPic(photo.getAbsolutePath(), new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String info) {
                            Toast.makeText(MyInfoActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String err) {
                            Toast.makeText(MyInfoActivity.this, err, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }

    }
}
