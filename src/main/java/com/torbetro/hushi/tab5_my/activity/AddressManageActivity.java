/*
 * Lists the user's delivery addresses and lets each row be edited, deleted or made default.
 * initData sets the title and calls getData, which fetches the list and replaces the adapter
 * contents. Editing and adding open the other address screens for a result and pass the current
 * item count, and onActivityResult reloads the list when either returns. Deleting and choosing the
 * default go through the shared AddressManageNetMaster. The AddressBean objects held by the
 * adapter carry the default flags that the checkboxes display.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.AddressBean;
import com.torbetro.hushi.common.request.AddressManageNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class AddressManageActivity extends BaseActivity {
    @ViewInject(R.id.rcv_address)
    RecyclerView rcv_address;
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_empty)
    TextView tv_empty;
    /**
     * Created with null data, so rows appear only after getData adds them.
     */
    private SuperAdapter<AddressBean> addressAdapter;

    private AddressManageNetMaster addressManageNetMaster;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_manage);
        ViewUtils.inject(this);

        addressManageNetMaster = new AddressManageNetMaster(this);
        addressAdapter = new SuperAdapter<AddressBean>(this, null,
                R.layout.adapter_item_of_delivery_address2) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition,
                               final AddressBean item) {
                holder.findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
                // Only the last row hides its divider; with 3 items, position 2 gets GONE and
                // positions 0 and 1 get VISIBLE. Every change calls notifyDataSetChanged, so after
                // a delete the divider moves to the new last row.
                holder.findViewById(R.id.divider).setVisibility(layoutPosition == getItemCount() - 1? View.GONE: View.VISIBLE);
                final TextView tv_consignee_name = (TextView) holder.findViewById(R.id.tv_consignee_name);
                final TextView tv_consignee_phone = (TextView) holder.findViewById(R.id.tv_consignee_phone);
                final TextView tv_consignee_address = (TextView) holder.findViewById(R.id.tv_consignee_address);
                CheckBox cb_set_default = (CheckBox) holder.findViewById(R.id.cb_set_default);
                TextView tv_del_address = (TextView) holder.findViewById(R.id.tv_del_address);
                TextView tv_edit_address = (TextView) holder.findViewById(R.id.tv_edit_address);

                // The old listener is removed before setChecked, so setting a reused row's box to
                // its flag does not fire a default request.
                cb_set_default.setOnCheckedChangeListener(null);
                cb_set_default.setChecked(item.u_default == 1);
                tv_consignee_name.setText(item.u_name);
                tv_consignee_phone.setText(item.u_phone);
                // Area and detail are joined with no separator.
                tv_consignee_address.setText(item.u_area + item.u_address);
                tv_del_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.TipDialogBuilder delBuilder = new DialogFactory.TipDialogBuilder(mContext);
                        delBuilder.message("确认删除该地址")
                                .negativeButton("取消", null)
                                .positiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //发送删除请求
                                        addressManageNetMaster.delete(item.a_id + "",
                                                new CacheManager.SingleBeanResultObserver<Integer>() {
                                                    @Override
                                                    public void result(Integer data) {
                                                        // The row is removed locally only after the server
                                                        // result, and the remaining count then decides
                                                        // between the empty view and the list.
                                                        remove(item);
                                                        notifyDataSetChanged();
                                                        if (addressAdapter.getItemCount() == 0) {
                                                            tv_empty.setVisibility(View.VISIBLE);
                                                            rcv_address.setVisibility(View.GONE);
                                                        } else {
                                                            tv_empty.setVisibility(View.GONE);
                                                            rcv_address.setVisibility(View.VISIBLE);
                                                        }
                                                    }

                                                });
                                    }
                                })
                                .create();
                    }
                });
                tv_edit_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bean and the total count under "data" and "count", which
                        // AddressEditActivity reads in initData; the 113 request code is not
                        // checked in onActivityResult.
                        skipForResult(
                                new String[]{"data", "count"}
                                , new Serializable[]{item, addressAdapter.getItemCount()}
                                , AddressEditActivity.class, 113);
                    }
                });
                // A tap first clears the default flag on every loaded bean, then sets it on the
                // tapped row.
                cb_set_default.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止多个同时选择
                        for (int i = 0; i < getItemCount(); i++) {
                            addressAdapter.getItem(i).u_default = 0;
                        }
                        // After the loop every flag is 0, so the tapped row always becomes 1; for
                        // example, flags [1,0,0] with row 2 tapped become [0,0,1].
                        if(addressAdapter.getItem(layoutPosition).u_default==0){
                            addressAdapter.getItem(layoutPosition).u_default=1;
                        }else if(addressAdapter.getItem(layoutPosition).u_default==1){
                            addressAdapter.getItem(layoutPosition).u_default=0;
                        }
                        // Rebinding makes every checkbox show its new flag, and the listener
                        // removal in onBind keeps that rebinding from sending requests.
                        notifyDataSetChanged();
                    }
                });
                cb_set_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A request is sent only when a box becomes checked on a row whose flag is
                        // still 0. The local flag is set first, and the null observer means the
                        // result is not handled here.
                        if (isChecked && item.u_default == 0) {
                            item.u_default = 1;
                            addressManageNetMaster.setDefault(item.a_id + "", null);
                        }
                    }
                });

            }
        };
        rcv_address.setAdapter(addressAdapter);
        rcv_address.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        tv_top_title.setText("地址管理");
        getData();
    }

    /**
     * A null list shows a failure toast and leaves the current rows as they are. Otherwise the
     * adapter is cleared and refilled and the list is shown, even when the new list is empty.
     */
    private void getData() {
        addressManageNetMaster.getAddressList(
                new CacheManager.ResultObserver<AddressBean>() {
                    @Override
                    public void result(List<AddressBean> data) {
                        if (data == null) {
                            ToastUtil.showShort(AddressManageActivity.this, "地址获取失败");
                        } else {
                            addressAdapter.clear();
                            addressAdapter.addAll(data);
                            tv_empty.setVisibility(View.GONE);
                            rcv_address.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void error() {
                        // On error the empty view replaces the list, whatever rows were there
                        // before.
                        ToastUtil.showShort(AddressManageActivity.this, "地址获取失败");
                        tv_empty.setVisibility(View.VISIBLE);
                        rcv_address.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick({R.id.tv_new_address, R.id.llBack})
    public void newAdress(View v) {
        if (v.getId() == R.id.tv_new_address) {
            // Passes the current row count; AddressAddActivity forces the new address to default
            // when this is 0.
            skipForResult( "count", addressAdapter.getItemCount(), AddressAddActivity.class, 112);
        } else if (v.getId() == R.id.llBack) {
            // Back returns RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after every return, whatever the request or result code, so adds, edits and
        // deletes made on the other screens show up.
        getData();
    }
}
