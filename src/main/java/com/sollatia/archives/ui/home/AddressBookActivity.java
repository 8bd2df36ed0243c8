package com.sollatia.archives.ui.home;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.ContactsBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.event.EventBusContracts;
import com.sollatia.archives.service.ContactsService;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.SystemUtil;
import com.sollatia.archives.util.ToastUtil;
import com.sollatia.archives.view.CustomCircleProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 包 名：com.sollatia.archives.ui.home
 * 描 述：通讯录
 */
public class AddressBookActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.progress_ab)
    CustomCircleProgressBar progressAb;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.tv_bendi)
    TextView tvBendi;
    @BindView(R.id.tv_yun)
    TextView tvYun;
    @BindView(R.id.switch_tongbu)
    SwitchButton switchTongbu;
    @BindView(R.id.arrow_look)
    ImageView arrowLook;
    @BindView(R.id.re_look)
    RelativeLayout reLook;
    /**
     * Holds the most recently loaded local contacts; updateStart sends all of them, as JSON, to
     * the upload service.
     */
    List<ContactsBean> mList = new ArrayList<>();
    /**
     * Set when the upload result arrives within 3 s of the start, so success is shown only once
     * the progress animation reaches 99.
     */
    private boolean isAnim = false;
    private long startTime;


    @Override
    public int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    public void initViews() {
        tvTitle.setText("通讯录备份");
        UserInfo instance = UserInfo.getInstance(mContext);
        // Paired with unregister in onDestroy; EventContract receives the upload results.
        EventBus.getDefault().register(this);
        tvYun.setText("云端: " + instance.getAddressBook_num());
        // is_synchronize 1 means auto-sync is on. setChecked here does not call setStatus as long
        // as it runs before initData attaches the listener.
        if (instance.getIs_synchronize() == 1) {
            switchTongbu.setChecked(true);
            switchTongbu.setBackColorRes(R.color.switch_true);
        } else {
            switchTongbu.setBackColorRes(R.color.switch_false);
            switchTongbu.setChecked(false);
        }

    }

    @Override
    public void initData() {
        getContactsInfo();
        // Every toggle is sent to the server, but the stored flag changes only when the reply has
        // status 1.
        switchTongbu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchTongbu.setBackColorRes(R.color.switch_true);
                    setStatus(1);
                } else {
                    switchTongbu.setBackColorRes(R.color.switch_false);
                    setStatus(0);

                }
            }
        });

        progressAb.setCustomProgressListener(new CustomCircleProgressBar.CustomProgressListener() {
            @Override
            public void onProgressAnim(float progress) {
                // 99 is the target set in updateStart. isAnim is reset first so that success is
                // shown only once for each upload.
                if (progress == 99 && isAnim) {
                    isAnim = false;
                    updateSuccess();
                }
            }
        });
    }

    /**
     * 同步设置
     *
     * @param is 1同步 0 不同步
     */
    private void setStatus(final int is) {
        showWaitDialog();
        apiService.setStatues("" + is)
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 1) {
                            ToastUtil.remind("设置成功");
                            UserInfo.getInstance(mContext).setIs_synchronize(is);
                            UserInfo.save(mContext);
                        } else {
                            ToastUtil.remind(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                        complete();
                    }
                });
    }

    @OnClick({R.id.iv_progress, R.id.re_look})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_progress:
                updateStart();
                break;
            case R.id.re_look:
                startActivity(new Intent(mContext, BackedupBookActivity.class));
                break;
            default:
                break;
        }
    }


    private void getContactsInfo() {
        showWaitDialog();


        // Produces one bean per phone number: a contact with no number adds nothing, and a contact
        // with two numbers adds two beans.
        Observable.create(new ObservableOnSubscribe<List<ContactsBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContactsBean>> e) throws Exception {

                List<ContactsBean> list = new ArrayList<>();
                ContentResolver cr = getContentResolver();//获取ContentResolver类
                //获取查询结果
                Cursor contacts = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                //移动游标，遍历查询结果
                while (contacts.moveToNext()) {
                    //查询联系人姓名
                    String username = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String id = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID));
                    // Looks up the numbers for one contact by its CONTACT_ID; the inner cursor is
                    // closed after each contact.
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                    while (phones.moveToNext()) {
                        // Dashes and spaces are removed, e.g. "12-34 56" becomes "123456".
                        String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", "").replace(" ", "");
                        LogUtil.i("通讯录", "姓名 : " + username + "  手机号: " + phone);
                        ContactsBean bean = new ContactsBean(username, phone);
                        list.add(bean);
                    }
                    phones.close();

                }
                contacts.close();
                // The whole list is emitted in a single onNext.
                e.onNext(list);
            }
        })
                .compose(RxUtil.<List<ContactsBean>>rxSchedulerHelper())
                .subscribe(new DisposableObserver<List<ContactsBean>>() {
                    @Override
                    public void onNext(List<ContactsBean> contactsBeen) {
                        // The list is replaced rather than appended to, so reloading never
                        // duplicates contacts.
                        mList.clear();
                        mList.addAll(contactsBeen);
                        tvBendi.setText("本地: " + contactsBeen.size());
                        // When auto-sync is on, loading the contacts starts an upload straight
                        // away.
                        if (UserInfo.getInstance(mContext).getIs_synchronize() == 1) {
                            updateStart();
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                        complete();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventContract(EventBusContracts contract) {
        // Type 1 reports a successful upload together with the cloud count; type 2 reports a
        // failure.
        if (contract.getType() == 1) {
            tvYun.setText("云端: " + contract.getNum());
            UserInfo.getInstance(mContext).setAddressBook_num(contract.getNum());
            UserInfo.save(mContext);
            // Time since updateStart. A result after 1200 ms waits for the animation to reach 99;
            // a result after 4500 ms shows success at once.
            long time = System.currentTimeMillis() - startTime;
            LogUtil.i("执行时间", "time==" + time);
            if (time <= 3000) {
                isAnim = true;
            } else {
                isAnim = false;
                updateSuccess();
            }


        } else if (contract.getType() == 2) {
            ToastUtil.remind("通讯录上传失败,请稍后重试");
            updateFail();
            // The confirm button starts the whole upload again.
            DialogUtil.showAlertDialog(mContext, "同步失败", "立即同步", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateStart();
                }
            });
        }
    }

    /**
     * 更新失败
     */
    private void updateFail() {
        ivProgress.setVisibility(View.VISIBLE);
        progressAb.setVisibility(View.GONE);
        Glide.with(mContext).load(R.drawable.progress_start).into(ivProgress);
    }

    /**
     * 更新成功
     */
    private void updateSuccess() {
        ToastUtil.remind("通讯录已成功上传云端");
        progressAb.setVisibility(View.GONE);
        ivProgress.setVisibility(View.VISIBLE);
        // Resets the bar so that the next upload animates from the start.
        progressAb.setDefaultProgress();
        Glide.with(mContext).load(R.drawable.progress_end).into(ivProgress);
    }


    /**
     * 开始更新
     */
    private void updateStart() {
        // Read by EventContract to decide whether success waits for the animation.
        startTime = System.currentTimeMillis();
        Intent intent = new Intent(mContext, ContactsService.class);
        String model = SystemUtil.getSystemModel();
        Gson gson = new Gson();
        // Sends the whole contact list as a JSON extra, together with the device model.
        String info = gson.toJson(mList);
        intent.putExtra("model", model);
        intent.putExtra("info", info);
        startService(intent);
        progressAb.setVisibility(View.VISIBLE);
        ivProgress.setVisibility(View.GONE);
        // Animating toward 99 is what lets the progress listener finish a quick upload.
        progressAb.setProgress(99);
    }
}
