/*
 * Edits or deletes one existing delivery address. initData fills the form from the AddressBean in
 * the "data" extra and reads the total address count from "count". When there is exactly one
 * address, the default toggle is forced on and hidden. The area picker writes its choice into the
 * area field, and the EditInputBinder sends save clicks to onNext, which checks the fields in
 * order and sends an update carrying the original a_id. A delete button asks for confirmation and
 * then deletes by a_id, and both update and delete close the screen once their result arrives.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.torbetro.hushi.util.CheckUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.AreaPickHelper;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.et_bind.EmptyValidator;
import com.torbetro.hushi.util.et_bind.base.EditInputBinder;
import com.torbetro.hushi.util.et_bind.base.IButtonCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//更新时，addressBean中的a_id不能为空
public class AddressEditActivity extends BaseActivity implements AreaPickHelper.CallBack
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
    /**
     * Loaded in initData. Its a_id identifies the record for both delete and update, and onNext
     * copies that a_id into the new bean it builds.
     */
    private AddressBean addressBean;//有a_id
    private AddressManageNetMaster addressManageNetMaster;
    /**
     * Total number of addresses on the list screen, including this one.
     */
    private int addressCount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_edit);
        ViewUtils.inject(this);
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
        tv_top_title.setText("编辑收货地址");
        // initData needs the "data" extra to hold an AddressBean whose u_name is not null, because
        // the next lines call length() on it.
        addressBean = (AddressBean) getIntent().getSerializableExtra("data");
        addressCount=getIntent().getIntExtra("count",0);
        et_consignee_name.setText(addressBean.u_name);
        // Puts the cursor after the last character of the name; a 3-character name gives selection
        // 3.
        et_consignee_name.setSelection(addressBean.u_name.length());
        et_consignee_phone.setText(addressBean.u_phone);
        et_consignee_address.setText(addressBean.u_area);
        et_consignee_address_detail.setText(addressBean.u_address);
        // The toggle first shows the stored flag (1 means default); the count check below may
        // override it.
        tb_set_default.setChecked(addressBean.u_default == 1);

        if (addressCount == 1) {//只有一个地址时，不能更改是否默认选项
            // Even if the stored flag was 0, a lone address is saved as default, because onNext
            // reads this toggle.
            tb_set_default.setChecked(true);
            rl_tb_default_wrapper.setVisibility(View.GONE);
        } else {
            rl_tb_default_wrapper.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.ll_et_consignee_address_wrapper, R.id.llBack,R.id.tv_del_address})
    public void save(View v) {
        switch (v.getId()) {
            case R.id.ll_et_consignee_address_wrapper:
                areaPickHelper.show();
                break;
            case R.id.llBack:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_del_address:
                // Cancel only dismisses. Confirm sends a delete with a_id as a decimal string, so
                // 42 becomes "42".
                DialogFactory.TipDialogBuilder delBuilder = new DialogFactory.TipDialogBuilder(this);
                delBuilder.message("确认删除该地址")
                        .negativeButton("取消", null)
                        .positiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addressManageNetMaster.delete(addressBean.a_id + "",
                                        new CacheManager.SingleBeanResultObserver<Integer>() {
                                            @Override
                                            public void result(Integer data) {
                                                // Closing here returns to the list screen, whose
                                                // onActivityResult reloads the list.
                                                finish();
                                            }
                                        });
                            }
                        })
                        .create();

                break;
        }
    }

    @Override
    public void onChoose(String provice, String city, String part) {
        // The parts are joined with no separator, so "A", "B" and "C" become "ABC", and onNext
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
     * ets and contents are not used; the values are read straight from the widgets, and the first
     * failing check stops the save.
     */
    @Override
    public void onNext(View button, TextView[] ets, String[] contents) {
        //检查参数
        String uname = et_consignee_name.getText().toString();
        String uphone = et_consignee_phone.getText().toString();
        String uarea = et_consignee_address.getText().toString();
        String uaddress = et_consignee_address_detail.getText().toString();
        if (uname.isEmpty()) {
            ToastUtil.showShort(this, "请填写收件人姓名");
            return;
        }
        // The name has to be one or more characters in U+4E00 to U+9FA5; this failure is shown
        // with snakeBarToast, not a toast.
        if (!uname.matches("[\\u4e00-\\u9fa5]+")) {
            snakeBarToast("姓名只能输入中文");
            return;
        }
        if (uphone.isEmpty()) {
            ToastUtil.showShort(this, "请填写电话号码");
            return;
        }
        // Phone format here is decided by CheckUtil.isMobileNO.
        if (!CheckUtil.isMobileNO(uphone)) {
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

        // 1 when the toggle is on, else 0; always 1 when count was 1.
        int isDefault = tb_set_default.isChecked() ? 1 : 0;
        //更新
        addressManageNetMaster.update(
                new AddressBean(addressBean.a_id, uname, uphone, uarea, uaddress, isDefault),
                new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        // The bean sent above keeps the original a_id, so the server updates the
                        // same record; only after that result does the screen close with
                        // RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

}
