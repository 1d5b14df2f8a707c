/*
 * Collects a new delivery address and submits it. initView reads how many addresses already exist
 * from the "count" extra. It also connects the area picker, whose onChoose fills the area field,
 * and registers the four fields and the save view with an EditInputBinder that calls back into
 * this activity. onNext reads every field again and checks them in a fixed order, stopping with a
 * message at the first failure. It then sends the address through AddressManageNetMaster, and the
 * result callback closes the screen with RESULT_OK, while the back bar closes it with
 * RESULT_CANCELED.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.AddressBean;
import com.torbetro.hushi.common.request.AddressManageNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.RegularUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.AreaPickHelper;
import com.torbetro.hushi.util.et_bind.EmptyValidator;
import com.torbetro.hushi.util.et_bind.base.EditInputBinder;
import com.torbetro.hushi.util.et_bind.base.IButtonCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Serves as the callback for both the area picker and the input binder; both binder lock hooks are
 * empty, so only onNext does any work for the save view.
 */
public class AddressAddActivity extends BaseActivity implements AreaPickHelper.CallBack
        , IButtonCallBack {
    @ViewInject(R.id.et_consignee_address)
    TextView et_consignee_address;
    @ViewInject(R.id.et_consignee_name)
    EditText et_consignee_name;
    @ViewInject(R.id.et_consignee_phone)
    EditText et_consignee_phone;
    @ViewInject(R.id.et_consignee_address_detail)
    EditText et_consignee_address_detail;
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tb_set_default)
    ToggleButton tb_set_default;
    @ViewInject(R.id.rtv_save)
    View rtv_save;
    @ViewInject(R.id.rl_tb_default_wrapper)
    View rl_tb_default_wrapper;
    private AreaPickHelper areaPickHelper;

    private AddressManageNetMaster addressManageNetMaster;
    /**
     * Number of addresses the user already has, as passed by the list screen; 0 means this address
     * will be the first one.
     */
    private int addressCount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_add);
        ViewUtils.inject(this);
        //get intent extra
        addressCount = getIntent().getIntExtra("count", 0);
        //no address before
        if (addressCount == 0) {
            // With no earlier address the new one has to be the default, so the toggle is forced
            // on and its row hidden, leaving the user no way to turn it off.
            tb_set_default.setChecked(true);
            rl_tb_default_wrapper.setVisibility(View.GONE);
        } else {
            rl_tb_default_wrapper.setVisibility(View.VISIBLE);
        }
        // show() is called from save() when the area row is clicked, and the picked values come
        // back through onChoose.
        areaPickHelper = new AreaPickHelper(this);
        areaPickHelper.setCallBack(this);
        addressManageNetMaster = new AddressManageNetMaster(this);
        //setup edit input binder
        new EditInputBinder(this)
                .et(et_consignee_name, new EmptyValidator())
                .et(et_consignee_phone, new EmptyValidator())
                .et(et_consignee_address, new EmptyValidator())
                .et(et_consignee_address_detail, new EmptyValidator())
                .bt(rtv_save, this);
    }

    @Override
    protected void initData() {
        tv_top_title.setText("添加新收货地址");
    }

    @OnClick({R.id.ll_et_consignee_address_wrapper, R.id.llBack})
    public void save(View v) {
        switch (v.getId()) {
            case R.id.ll_et_consignee_address_wrapper:
                areaPickHelper.show();
                break;
            case R.id.llBack:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onChoose(String provice, String city, String part) {
        // The three parts are joined with no separator, so "A", "B" and "C" become "ABC"; onNext
        // sends this string as the area.
        et_consignee_address.setText(provice + city + part);
    }

    @Override
    public void onButtonLocked(View button) {

    }

    @Override
    public void onButtonUnLocked(View button) {

    }

    /**
     * ets and contents are not used; each value is read straight from its widget, and the checks
     * run in order, so only the first problem is reported.
     */
    @Override
    public void onNext(View button, TextView[] ets, String[] contents) {
        //检查信息
        String uname = et_consignee_name.getText().toString();
        String uphone = et_consignee_phone.getText().toString();
        String uarea = et_consignee_address.getText().toString();
        String uaddress = et_consignee_address_detail.getText().toString();
        if (uname.isEmpty()) {
            ToastUtil.showShort(this, "请填写收件人姓名");
            return;
        }
        // The name has to be one or more characters in the range U+4E00 to U+9FA5, so any Latin
        // letter, digit or space fails; this message goes through snakeBarToast rather than a
        // toast.
        if (!uname.matches("[\\u4e00-\\u9fa5]+")) {
            snakeBarToast("姓名只能输入中文");
            return;
        }
        if (uphone.isEmpty()) {
            ToastUtil.showShort(this, "请填写电话号码");
            return;
        }
        // Format is decided by RegularUtil.isPhoneNumber; an empty number is already caught by the
        // check above.
        if (!RegularUtil.isPhoneNumber(uphone)) {
            ToastUtil.showShort(this, "手机号格式不正确");
            return;
        }
        if (uarea.isEmpty()) {
            ToastUtil.showShort(this, "请填写省市信息");
            return;
        }
        if (uaddress.isEmpty()) {
            ToastUtil.showShort(this, "请填写详细地址");
            return;
        }
        // The server flag is 1 when the toggle is on and 0 otherwise; when count was 0 it is
        // always 1, because the toggle was forced on and hidden.
        int isDefault = tb_set_default.isChecked() ? 1 : 0;
        //保存
        addressManageNetMaster.add(
                new AddressBean(uname, uphone, uarea, uaddress, isDefault),
                new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        // The screen stays open until this result arrives; the list screen then
                        // reloads its data in onActivityResult.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // areaPickHelper is created in initView, so this call relies on initView having run.
        areaPickHelper.onDestroy();
    }
}
