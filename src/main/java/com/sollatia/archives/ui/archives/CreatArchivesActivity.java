/*
 * Creates an archive record from a form with name, ID number, phone, sex (two exclusive
 * checkboxes) and chronic illness (a list dialog). Photographing the front of an ID card runs OCR,
 * which fills name and ID number and ticks the matching sex box. Every edit and checkbox change
 * calls checkIsWrite, which only swaps the save button's background to show whether all required
 * fields are set. Saving repeats those checks with toasts and posts the form. On success it raises
 * the stored archive count, sends an EventBus event for the archives tab and starts MainActivity.
 */
package com.sollatia.archives.ui.archives;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.event.EventBusMain;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.util.FileUtils;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.PermissionPageUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class CreatArchivesActivity extends BaseActivity {
    /**
     * The same code is checked in onActivityResult to pick out the camera's result.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_card)
    EditText editCard;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.checkbox_man)
    CheckBox checkboxMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.checkbox_woman)
    CheckBox checkboxWoman;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_bing)
    TextView tvBing;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private RxPermissions rxPermissions;
    //1 男 2 女
    private int sex = -1;
    //0 没有  1是有
    private int ill = 0;
    /**
     * A tapped index plus one gives the sex code, so 男 at 0 gives 1 and 女 at 1 gives 2.
     */
    private String[] sexes = {"男", "女"};
    /**
     * A tapped index is stored unchanged in ill, so the order here sets the illness values 0 and
     * 1.
     */
    private String[] illnes = {"无", "有"};


    @Override
    public int getLayoutId() {
        return R.layout.activity_creat_archives_v2;
    }


    @Override
    public void initViews() {
        tvTitle.setText("创建档案");
        rxPermissions = new RxPermissions(CreatArchivesActivity.this);
    }

    @Override
    public void initData() {
        checkboxMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a box sets sex. Unchecking one clears it.
                if (isChecked) {
                    // Keeps the two boxes exclusive. The other box's listener clears sex on the
                    // uncheck, and it is set again just after.
                    checkboxWoman.setChecked(false);
                    // Set after the other box has been unchecked, whose listener sets sex to 0, so
                    // this assignment is the one that lasts.
                    sex = 1;
                    tvMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_222));
                    tvWoman.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999));
                    checkIsWrite();
                } else {
                    // 0 means no sex chosen, and both checkIsWrite and addArchives treat it as
                    // missing.
                    sex = 0;
                    checkIsWrite();
                }
            }
        });

        // Mirrors the man box, with sex 2 and the two text colours swapped.
        checkboxWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkboxMan.setChecked(false);
                    sex = 2;
                    tvMan.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999));
                    tvWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_222));
                    checkIsWrite();
                } else {
                    sex = 0;
                    checkIsWrite();
                }
            }
        });
        /**
         * afterTextChanged已经修改被改变
         * beforeTextChanged 准备改变但还没改变
         */
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("创建档案", "afterTextChanged");
                checkIsWrite();
            }
        };
        // One watcher is shared by all three fields, so a change in any of them re-checks the
        // whole form.
        editName.addTextChangedListener(textWatcher);
        editCard.addTextChangedListener(textWatcher);
        editPhone.addTextChangedListener(textWatcher);
    }

    /**
     * Only the save button's look changes here. The button stays clickable, and addArchives checks
     * the same four fields in the same order, each with its own toast.
     */
    private void checkIsWrite() {
        String name = editName.getText().toString().trim();
        String card = editCard.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            tvSave.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_create_archives));
            return;
        }
        if (TextUtils.isEmpty(card)) {
            tvSave.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_create_archives));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            tvSave.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_create_archives));
            return;
        }
        if (sex != 1 && sex != 2) {
            tvSave.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_create_archives));
            return;
        }
        // Reached only when name, ID number and phone are non-empty after trimming and sex is 1 or
        // 2.
        tvSave.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_change_phone));
    }


    @OnClick({R.id.iv_card, R.id.ll_bing, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_card:
                // Camera permission is requested on every tap. A refusal shows a toast and opens
                // the permission settings page instead of the camera.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent intent = new Intent(CreatArchivesActivity.this, CameraActivity.class);
                                    // The camera is told where to write the photo.
                                    // onActivityResult finds the photo by calling
                                    // FileUtils.getSaveFile again rather than reading a path from
                                    // the result.
                                    intent.putExtra("outputFilePath",
                                            FileUtils.getSaveFile(getApplication()).getAbsolutePath());
                                    intent.putExtra("contentType", "IDCardFront");
                                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                                } else {
                                    ToastUtil.remind("没有相机权限,请手动设置");
                                    new PermissionPageUtils(mContext).jumpPermissionPage();
                                }
                            }
                        });
                break;
            case R.id.ll_bing:
                // Illness has no checkbox; its choice comes only from this dialog.
                showIllDialog();
                break;
            case R.id.tv_save:
                addArchives();
                break;
        }
    }

    private void showIllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("有无慢性病史")
                .setItems(illnes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position  of the selected item
                        String illness = illnes[which];
                        // The chosen label is shown in tvBing, while ill keeps its index for the
                        // request.
                        tvBing.setText(illness);
                        ill = which;
                        LogUtil.i("创建档案", "ill----" + ill + "---" + illness);
                    }
                });
        builder.create().show();
    }

    /**
     * Maps the tapped item to sex: index 0 gives 1 and index 1 gives 2. It sets only sex and
     * leaves the checkboxes, their colours and the save button background unchanged.
     */
    private void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择性别")
                .setItems(sexes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position  of the selected item
                        String sexName = sexes[which];
                        sex = which + 1;
                        LogUtil.i("创建档案", "sex----" + sex + "---" + sexName);
                    }
                });
        builder.create().show();
    }

    /**
     * Checks the fields in the same order as checkIsWrite and stops at the first missing one with
     * a toast naming it.
     */
    private void addArchives() {
        String name = editName.getText().toString().trim();
        String cardNum = editCard.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.remind("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtil.remind("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.remind("请填写手机号");
            return;
        }
        // Also rejects 0, which unchecking a box sets, as does OCR when the gender text is not
        // recognized.
        if (sex != 1 && sex != 2) {
            ToastUtil.remind("请选择性别");
            return;
        }
        // sex goes as "1" or "2" and illness as "0" or "1". A dialog never opened leaves illness
        // at "0".
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("sex", "" + sex);
        map.put("card_num", cardNum);
        map.put("phone", phone);
        map.put("illness", ill + "");

        apiService.creatArchives(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean data) {
                        if (data.getStatus() == 1) {
                            ToastUtil.remind("创建成功");
                            // The locally stored archive count is raised by one and saved at once,
                            // without reloading it from the server.
                            int archives_num = UserInfo.getInstance(mContext).getArchives_num();
                            UserInfo.getInstance(mContext).setArchives_num(archives_num + 1);
                            UserInfo.save(mContext);
                            // The event carries the archives tab constant and is posted before
                            // MainActivity is started.
                            EventBus.getDefault().post(new EventBusMain(MainActivity.TAB_ARCHIVES));
                            //创建成功后回到主界面
                            startActivity(new Intent(mContext, MainActivity.class));
                        } else {
                            ToastUtil.remind(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The camera helper is released before the base class finishes tearing down.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * 拍照回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this screen's camera request is handled. A cancelled or
        // failed capture does nothing.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtils.getSaveFile(getApplicationContext()).getAbsolutePath();
                // An empty content type is ignored, and "no_info" matches but leaves the form as
                // it is.
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    } else if ("no_info".equals(contentType)) {
                    }
                }
            }
        }
    }

    /**
     * Runs ID-card OCR on the saved photo for the given side, with direction detection and image
     * quality 20. The result arrives in the listener.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LogUtil.i("文字识别",result.toString());
                    // All three of name, gender and ID number must be present. Otherwise the user
                    // is asked to retake the photo and no field is changed.
                    if (result.getName()==null||result.getGender()==null||result.getIdNumber()==null){
                        ToastUtil.remind("未能识别身份证信息,请重新拍照");
                        return;
                    }
                    // setText triggers the shared text watcher, so the save button's look is
                    // updated for each filled field.
                    editName.setText(result.getName().toString());
                    editCard.setText(result.getIdNumber().toString());
                    // sex is set before the box is checked. If the box is already checked,
                    // setChecked(true) triggers no listener, yet sex still ends up correct. If it
                    // is not checked, the listener unchecks the other box, sets sex again and
                    // updates the colours and the save button.
                    if (TextUtils.equals(result.getGender().toString(),"男")){
                        sex=1;
                        checkboxMan.setChecked(true);
                    }else if (TextUtils.equals(result.getGender().toString(),"女")){
                        sex=2;
                        checkboxWoman.setChecked(true);
                    }else {
                        checkboxMan.setChecked(false);
                        checkboxWoman.setChecked(false);
                        sex=0;
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // The OCR error message is logged and also shown to the user.
                LogUtil.e("文字识别",error.getMessage());
                ToastUtil.remind(error.getMessage());
            }
        });
    }

}
