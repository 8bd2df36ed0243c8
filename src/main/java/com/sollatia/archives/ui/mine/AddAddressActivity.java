/*
 * Collects a shipping address (receiver name, phone, a three-level region and a street detail) and
 * either creates it or, when opened with type "2", loads an existing record by address_id and
 * updates it. initViews reads the intent extras and, in edit mode, fetches the saved record to
 * prefill the fields and the region ids. initData parses the bundled address.json into three
 * parallel option lists that the region picker indexes. Picking a region and loading a record both
 * write the province, city and area id strings, which addAddress later validates and sends. Server
 * replies succeed only on status 1; otherwise the server message is toasted.
 */
package com.sollatia.archives.ui.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.AddressInfoBean;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.ProvideJsonBean;
import com.sollatia.archives.util.LocalJsonResolutionUtils;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加收货地址
 */

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.re_receiver)
    RelativeLayout reReceiver;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.re_phone)
    RelativeLayout rePhone;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.re_region)
    RelativeLayout reRegion;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Region tree flattened for the picker: options1Items holds provinces, options2Items[i] the
     * cities of province i, and options3Items[i][j] the areas of city j in province i. The three
     * lists must stay index-aligned, because the picker callback reads all of them with the same
     * positions.
     */
    private ArrayList<ProvideJsonBean.DataBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ProvideJsonBean.DataBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProvideJsonBean.DataBean>>> options3Items = new ArrayList<>();
    /**
     * Region ids are kept as strings. They stay null until a region is picked or an existing
     * record is loaded, and addAddress will not submit while any of them is empty.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Mode taken from the intent. "2" edits the record named by address_id and "1" creates a new
     * one; with any other value, save runs the validation and then sends nothing.
     */
    private String type;
    private String address_id;
    private String address;
    private String name;
    private String phone;

    @Override
    public void initViews() {
        tvTitle.setText("添加地址");
        type = getIntent().getStringExtra("type");
        // Only edit mode has an id to fetch; in add mode every field starts blank.
        if (TextUtils.equals(type, "2")) {
            address_id = getIntent().getStringExtra("address_id");
            getAddressInfo();
        }
    }

    @Override
    public void initData() {
        getProvideBean();
    }

    private void getAddressInfo() {
        apiService.getAddressInfo(address_id).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<AddressInfoBean>() {
            @Override
            public void onNext(AddressInfoBean bean) {
                if (bean.getStatus() == 1) {
                    name = bean.getData().getName();
                    editName.setText(name);
                    phone = bean.getData().getPhone();
                    editPhone.setText(phone);
                    // Ids are turned into strings by appending an empty string, the same form the
                    // picker stores, so a loaded record can be saved again without reopening the
                    // picker.
                    province = bean.getData().getProvince() + "";
                    city = bean.getData().getCity() + "";
                    area = bean.getData().getArea() + "";
                    address = bean.getData().getAddress();
                    editAddress.setText(address);
                    // The label joins the three names with no separator, matching the text the
                    // picker writes.
                    String region = bean.getData().getProvince_name() + bean.getData().getCity_name() + bean.getData().getArea_name();
                    tvRegion.setText(region);
                } else {
                    ToastUtil.remind(bean.getMsg());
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

    private void addAddress() {
        // Text fields are read again on every save, so edits made after the prefill replace the
        // loaded values. Trimming means input made only of spaces counts as empty.
        phone = editPhone.getText().toString().trim();
        name = editName.getText().toString().trim();
        address = editAddress.getText().toString().trim();
        // All six values are required. The region ids come only from the picker or the loaded
        // record, never from typed text.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name) || TextUtils.isEmpty(address)
                || TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
            ToastUtil.remind("请将数据填写完整");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("address", address);
        // Both branches send the same six keys. Only set adds address_id, so the id is sent only
        // when updating.
        if (TextUtils.equals(type, "2")) {
            set(map);
        } else if (TextUtils.equals("1", type)) {
            add(map);
        }
    }

    /**
     * Sends the update with address_id added to the shared map. On status 1 the screen closes;
     * otherwise the server's message is shown and the form stays open so the user can try again.
     */
    private void set(Map<String, String> map) {
        map.put("address_id", address_id);
        LogUtil.i("参数", map.toString());
        apiService.mineSetAddress(map).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 1) {
                    ToastUtil.remind("添加成功");
                    finish();
                } else {
                    ToastUtil.remind(bean.getMsg());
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

    /**
     * Creates a new address from the six-field map. Results are handled as in set: the screen
     * closes only on status 1.
     */
    private void add(Map<String, String> map) {
        LogUtil.i("参数", map.toString());
        apiService.mineAddAddress(map).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 1) {
                    ToastUtil.remind("添加成功");
                    finish();
                } else {
                    ToastUtil.remind(bean.getMsg());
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

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getArea_name()
                        + options2Items.get(options1).get(option2).getArea_name()
                        + options3Items.get(options1).get(option2).get(options3).getArea_name();
                tvRegion.setText(tx);
                // Ids are read at the same positions as the label, so the label and the submitted
                // ids always describe the same region. For example, positions (0, 1, 2) read
                // options1Items[0], options2Items[0][1] and options3Items[0][1][2].
                province = options1Items.get(options1).getArea_id() + "";
                city = options2Items.get(options1).get(option2).getArea_id() + "";
                area = options3Items.get(options1).get(option2).get(options3).getArea_id() + "";
                LogUtil.i("地区选择", tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // A new picker is built on each tap and given the lists that getProvideBean filled.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Reads address.json through LocalJsonResolutionUtils and reshapes its nested childlist tree
     * into the three index-aligned lists. Every province adds exactly one city list and one list
     * of area lists, even one with no cities, so positions never shift between levels.
     */
    private void getProvideBean() {
        String JsonData = LocalJsonResolutionUtils.getJson(mContext, "address.json");
        ProvideJsonBean jsonBean = LocalJsonResolutionUtils.JsonToObject(JsonData, ProvideJsonBean.class);
        // The parsed province list itself becomes the first level. The cast requires getData to
        // return an ArrayList and throws ClassCastException otherwise.
        options1Items = (ArrayList<ProvideJsonBean.DataBean>) jsonBean.getData();
        for (ProvideJsonBean.DataBean province : options1Items) {
            ArrayList<ProvideJsonBean.DataBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<ProvideJsonBean.DataBean>> areaList = new ArrayList<>();//该省各城市的地区列表（第三级）
            for (ProvideJsonBean.DataBean city : province.getChildlist()) {
                cityList.add(city);
                ArrayList<ProvideJsonBean.DataBean> cityAreaList = new ArrayList<>();
                // Each city's areas are copied into a new list, so the picker's third level does
                // not share list objects with the parsed beans.
                cityAreaList.addAll(city.getChildlist());
                areaList.add(cityAreaList);
            }
            options2Items.add(cityList);
            options3Items.add(areaList);
        }
    }


    @OnClick({R.id.re_region, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_region:
                // The soft keyboard left open by the text fields is dismissed before the picker is
                // shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                showPickerView();
                break;
            case R.id.tv_save:
                addAddress();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }
}
