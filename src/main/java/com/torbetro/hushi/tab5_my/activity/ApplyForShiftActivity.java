/*
 * Lets a user request a move from a current class to a target class. On start,
 * ApplyForShiftNetMaster fetches both class lists, and they fill two spinners, each headed by a
 * placeholder entry. Picking a real entry copies that class's details into six label buttons per
 * side and records its ids. Submit is enabled only when the spinner tags read "11" and "22" and
 * the remark has text; the spinner listeners and the remark TextWatcher both re-check this. The
 * submit reply's whether_pay flag chooses between a confirm-and-close dialog and a price dialog
 * that opens ShiftDetailsActivity.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.ApplyForShiftNetMaster;
import com.torbetro.hushi.tab5_my.bean.AdjustmentClassBean;
import com.torbetro.hushi.tab5_my.bean.SubmitApplyShiftBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class ApplyForShiftActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Current-class spinner; its listener sets the tag to "1" when the placeholder is picked and
	 * "11" when a real class is picked, and the enable checks read that tag.
	 */
	@ViewInject(R.id.nice_spinner_nature)
	public Spinner nice_spinner_nature;
	/**
	 * Target-class spinner, tagged "2" for the placeholder and "22" for a real class by its
	 * listener.
	 */
	@ViewInject(R.id.nice_spinner_type)
	public Spinner nice_spinner_type;
	private LinearLayout llBack;
	private TextView tv_top_title;
	/**
	 * The *_current buttons act as read-only labels for the picked current class, filled by
	 * currentData and reset by mNoSelectedcurrentData.
	 */
	@ViewInject(R.id.btn_class_name_current)
	public Button btn_class_name_current;
	@ViewInject(R.id.btn_class_times_current)
	public Button btn_class_times_current;
	@ViewInject(R.id.btn_class_hours_current)
	public Button btn_class_hours_current;
	@ViewInject(R.id.btn_class_method_current)
	public Button btn_class_method_current;
	@ViewInject(R.id.btn_class_teacher_current)
	public Button btn_class_teacher_current;
	@ViewInject(R.id.btn_class_desc_current)
	public Button btn_class_desc_current;
	/**
	 * The *_after_shift buttons mirror the current ones for the target class, filled by afterData
	 * and reset by mNoSelectedafterData.
	 */
	@ViewInject(R.id.btn_class_name_after_shift)
	public Button btn_class_name_after_shift;
	@ViewInject(R.id.btn_class_times_after_shift)
	public Button btn_class_times_after_shift;
	@ViewInject(R.id.btn_class_hours_after_shift)
	public Button btn_class_hours_after_shift;
	@ViewInject(R.id.btn_class_method_after_shift)
	public Button btn_class_method_after_shift;
	@ViewInject(R.id.btn_class_teacher_after_shift)
	public Button btn_class_teacher_after_shift;
	@ViewInject(R.id.btn_class_desc_after_shift)
	public Button btn_class_desc_after_shift;
	/**
	 * Remark text sent with the request; submit stays disabled while it is blank.
	 */
	@ViewInject(R.id.tv_remark_info)
	public WithDelEditText tv_remark_info;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;

	private ArrayAdapter<String> refreshAdapter;

	private AdjustmentClassBean adjustmentclassbean;
	private ApplyForShiftNetMaster applyForShiftNetMaster;
	private List<AdjustmentClassBean.Class_from> class_from;
	private List<AdjustmentClassBean.Class_to> class_to;
	/**
	 * The three ids are copied from the last real spinner choice and sent on submit; picking the
	 * placeholder again does not clear them.
	 */
	private String customer_id_from;
	private String class_id_from;
	private String class_id_to;
	/**
	 * Last submit reply, kept so mSubmitLogic can read its prices after the callback.
	 */
	private SubmitApplyShiftBean submitapplyshiftbean;
	private List<AdjustmentClassBean.Class_from> newClass_from;
	private List<AdjustmentClassBean.Class_to> newClass_to;
	private ArrayAdapter<String> mAdapter;
	private LinearLayout lin_save1;
	private TextView tv_top_save;
	/**
	 * Display names of the picked classes, inserted into the confirmation dialog texts.
	 */
	private String natureText;
	private String typeText;
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every remark edit, so the button state follows typing as well as spinner
			// changes.
			Log.i(TAG, "输入文字后的状态");
			// Here emptiness is the raw length, so a remark made only of spaces counts as text,
			// while the spinner listeners trim before testing.
			if (s.length()==0) {
				mCommonBtnGray();
			} else if ((!"11".equals(nice_spinner_nature.getTag())||!"22".equals(nice_spinner_type.getTag()))) {
				mCommonBtnGray();
			} else {
				mCommonMethod();
			}
		}
	};
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The layout must be set before ViewUtils.inject, which resolves the @ViewInject fields
		// from the content view.
		setContentView(R.layout.activity_apply_for_shift);

		ViewUtils.inject(this);

		// Created before setUpView, which starts the class-list request with it.
		applyForShiftNetMaster = new ApplyForShiftNetMaster(this);

		setUpView();

	}

	private void setUpView() {
		llBack = (LinearLayout) findViewById(R.id.llBack);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		lin_save1 = (LinearLayout) findViewById(R.id.lin_save1);
		// Shows the top-bar action; onClick opens ShiftNotesActivity from it.
		lin_save1.setVisibility(View.VISIBLE);
		tv_top_save = (TextView) findViewById(R.id.tv_top_save);
		tv_top_save.setText("调班须知");
		applyForShiftNetMaster
				.getApplyForShiftClass(new CacheManager.SingleBeanResultObserver() {

					@Override
					public void result(Object adjustmentClassBean) {
						// A null result leaves both spinners without adapters, so neither class
						// can be picked.
						if (adjustmentClassBean != null) {
							adjustmentclassbean = (AdjustmentClassBean) adjustmentClassBean;

							class_from = adjustmentclassbean.getClass_from();
							class_to = adjustmentclassbean.getClass_to();
							setNiceSpinner_nature(class_from);
							setNiceSpinner_type(class_to);

						}
					}
				});

	}

	/**
	 * Builds the target spinner: names from class_to behind a placeholder, a custom dropdown view,
	 * and a listener that fills the after-shift labels.
	 */
	private void setNiceSpinner_type(final List<AdjustmentClassBean.Class_to> class_to) {
		nice_spinner_type.setSelection(0);
		typeText = (String) nice_spinner_type.getSelectedItem();

		final List<String> toList = new ArrayList<>();

		for (int i = 0; i < class_to.size(); i++) {
			toList.add(class_to.get(i).getNameClass());
		}
		// The placeholder shifts every class down one slot, so spinner position p maps to
		// class_to.get(p - 1); with 3 classes the list holds 4 entries and position 2 selects
		// class_to.get(1).
		toList.add(0, "请选择");

		mAdapter = new ArrayAdapter<String>(context,
				R.layout.custom_spinner_checked_text, toList) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// A new row is inflated on every call instead of reusing convertView; only the
				// placeholder row is grayed.
				View view = LayoutInflater.from(context).inflate(
						R.layout.custom_spinner_item, null);
				TextView labe = (TextView) view
						.findViewById(R.id.tv_spinner_item_label);
				if (position == 0) {
					labe.setText(toList.get(position));
					labe.setTextColor(getResources().getColor(R.color.gray));
				}
				// The list always holds at least the placeholder, so this branch sets the label
				// for every position.
				if (toList != null && toList.size() != 0) {
					labe.setText(toList.get(position));
				}
				return view;
			}
		};
		nice_spinner_type.setAdapter(mAdapter);
		nice_spinner_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						typeText = (String) nice_spinner_type.getSelectedItem();
						KLog.json("++++++++++++++" + typeText);

						// Choosing the placeholder grays the shown text, marks the tag, restores
						// the "none" labels and disables submit.
						if (position == 0) {
							((TextView) view).setTextColor(getResources()
									.getColor(R.color.gray));
							nice_spinner_type.setTag("2");
							mNoSelectedafterData();
							mCommonBtnGray();
						} else {
							nice_spinner_type.setTag("22");
							// Calls equals on the nature spinner's tag, so that spinner must
							// already have reported a selection for this test to run.
							if (nice_spinner_nature.getTag().equals("1")
									||tv_remark_info.getText().toString().trim().isEmpty()) {
								mCommonBtnGray();
							}else{
								mCommonMethod();	
							}
							
							// Index shifted by one for the placeholder, as explained where the
							// list is built.
							afterData(class_to.get(position - 1));
							class_id_to = class_to.get(position - 1)
									.getClass_id();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}
	/**
	 * Disabled look and state for submit; mCommonMethod is its enabled counterpart.
	 */
	private void mCommonBtnGray() {
		btn_submit.setBackgroundResource(R.drawable.shape_enabled_gray);
		btn_submit.setTextColor(getResources().getColor(R.color.white));
		btn_submit.setEnabled(false);
	}
	/**
	 * Mirror of setNiceSpinner_type for the current class, using tags "1"/"11" and also capturing
	 * customer_id.
	 */
	private void setNiceSpinner_nature(final List<AdjustmentClassBean.Class_from> class_from) {
		nice_spinner_nature.setSelection(0);
		natureText = (String) nice_spinner_nature.getSelectedItem();

		final List<String> fromList = new ArrayList<>();

		for (int i = 0; i < class_from.size(); i++) {
			fromList.add(class_from.get(i).getNameClass());
		}
		fromList.add(0, "请选择");

		refreshAdapter = new ArrayAdapter<String>(context,
				R.layout.custom_spinner_checked_text, fromList) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.custom_spinner_item, null);
				TextView label = (TextView) view
						.findViewById(R.id.tv_spinner_item_label);
				if (position == 0) {
					label.setText(fromList.get(position));
					label.setTextColor(getResources().getColor(R.color.gray));
				}
				if (fromList != null && fromList.size() != 0) {
					label.setText(fromList.get(position));
				}
				return view;
			}
		};
		nice_spinner_nature.setAdapter(refreshAdapter);
		nice_spinner_nature
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						natureText = (String) nice_spinner_nature
								.getSelectedItem();
						KLog.json("++++++++++++++" + natureText);

						// Same placeholder handling as the target spinner, restoring the
						// current-side labels.
						if (position == 0) {
							((TextView) view).setTextColor(getResources()
									.getColor(R.color.gray));
							nice_spinner_nature.setTag("1");
							mNoSelectedcurrentData();
							mCommonBtnGray();
						} else {
							nice_spinner_nature.setTag("11");
							// Depends on the target spinner's tag already being set, as its twin
							// does for this one.
							if (nice_spinner_type.getTag().equals("2")
									||tv_remark_info.getText().toString().trim().isEmpty()) {
								mCommonBtnGray();
							}else{
								mCommonMethod();	
							}
							
							currentData(class_from.get(position - 1));
							// customer_id comes only from the current-class entry and is sent as
							// the customer for the whole request.
							customer_id_from = class_from.get(position - 1)
									.getCustomer_id();
							class_id_from = class_from.get(position - 1)
									.getClass_id();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();

		// Fills both sides with the placeholder text until a class is picked.
		tv_top_title.setText("申请调班");

		mNoSelectedcurrentData();

		mNoSelectedafterData();
	}

	private void mNoSelectedafterData() {
		btn_class_name_after_shift.setText("暂无");
		btn_class_times_after_shift.setText("暂无");
		btn_class_hours_after_shift.setText("暂无");
		btn_class_method_after_shift.setText("暂无");
		btn_class_teacher_after_shift.setText("暂无");
		btn_class_desc_after_shift.setText("暂无");
	}

	private void mNoSelectedcurrentData() {
		btn_class_name_current.setText("暂无");
		btn_class_times_current.setText("暂无");
		btn_class_hours_current.setText("暂无");
		btn_class_method_current.setText("暂无");
		btn_class_teacher_current.setText("暂无");
		btn_class_desc_current.setText("暂无");
	}

	private void afterData(AdjustmentClassBean.Class_to class_to) {
		btn_class_name_after_shift.setText(class_to.getNameClass());
		btn_class_times_after_shift.setText(class_to.getTime_from());
		btn_class_hours_after_shift.setText(class_to.getTime_long());
		btn_class_method_after_shift.setText(class_to.getEducation_way());
		btn_class_teacher_after_shift.setText(class_to.getEducation_people());
		btn_class_desc_after_shift.setText(class_to.getClass_product());
	}

	private void currentData(AdjustmentClassBean.Class_from class_from) {
		btn_class_name_current.setText(class_from.getNameClass());
		btn_class_times_current.setText(class_from.getTime_from());
		btn_class_hours_current.setText(class_from.getTime_long());
		btn_class_method_current.setText(class_from.getEducation_way());
		btn_class_teacher_current.setText(class_from.getEducation_people());
		btn_class_desc_current.setText(class_from.getClass_product());
	}

	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
		lin_save1.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Attaches the shared textWatcher so remark edits re-run the enable rule.
		mAddEditTextCommonMethod(tv_remark_info);
		
	}
	private void mAddEditTextCommonMethod(WithDelEditText tv_remark_info) {
		tv_remark_info.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first; the switch then handles this screen's three clickable views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:// 申请调班
			// Re-applies the enable rule, but the request below is sent whichever branch runs.
			if ((!"11".equals(nice_spinner_nature.getTag())||!"22".equals(nice_spinner_type.getTag()))) {
				mCommonBtnGray();
			} else {
				mCommonMethod();	
			}
			// Sends the ids and the trimmed remark; the reply arrives in the observer, which
			// ignores null.
			applyForShiftNetMaster.getSubmitApplyForShiftData(customer_id_from,
					class_id_from, class_id_to, tv_remark_info.getText()
							.toString().trim(), new CacheManager.SingleBeanResultObserver() {
						@Override
						public void result(Object submitApplyShiftBean) {
							if (submitApplyShiftBean != null) {
								submitapplyshiftbean = (SubmitApplyShiftBean) submitApplyShiftBean;
								// whether_pay 0 shows only a confirmation; on dismiss a snackbar
								// reports the pending review, and its own dismiss finishes the
								// activity.
								if (submitapplyshiftbean.getWhether_pay() == 0) {
									new DialogFactory.TipDialogBuilder(context)
											.message(
													"确定将【" + natureText
															+ "】调整为【"
															+ typeText
															+ "】，审核通过后将按新班次进行学习。")
											.positiveButton("确认", null).build()
											.create()
											.setOnDismissListener(
													new DialogInterface.OnDismissListener() {
														@Override
														public void onDismiss(
																DialogInterface dialog) {
															ToastUtil
																	.snakeBarToast(
																			context,
																			"已提交等待审核",
																			new DialogInterface.OnDismissListener() {
																				@Override
																				public void onDismiss(
																						DialogInterface dialog) {
																					finish();
																				}
																			});
														}
													});
								} else {
									// Any other whether_pay value goes to the price dialog.
									mSubmitLogic();
								}
							}
						}
					});
			break;
		case R.id.llBack:
			this.finish();
			break;
		case R.id.lin_save1:
			skip(ShiftNotesActivity.class, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows both class prices and the reply's class_price as the amount to make up. With
	 * natureText "A" at 100, typeText "B" at 150 and class_price 50, the second message lists A at
	 * 100, B at 150, and asks for 50 before the change.
	 */
	private void mSubmitLogic() {
		new DialogFactory.TipDialogBuilder(context)
				.message(
						"确定将【" + natureText + "】调整为【" + typeText
								+ "】，审核通过后将按新班次进行学习。")
				.message2(
						"【" + natureText + "】价钱"
								+ submitapplyshiftbean.getClass_from()
										.getClass_price() + "元\n【" + typeText
								+ "】价钱"
								+ submitapplyshiftbean.getClass_to()
										.getClass_price() + "元\n需要补交"
								+ submitapplyshiftbean.getClass_price() + "元差价后方可调整")
				.negativeButton("取消", null)
				.positiveButton("确认", new DialogInterface.OnClickListener() {
					// Only the confirm button proceeds; cancel just closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passes the amount, target name, ids and trimmed remark so
						// ShiftDetailsActivity can continue the paid request; d_thumb and tag are
						// fixed values.
						Intent intent = new Intent(context,
								ShiftDetailsActivity.class);
						intent.putExtra("d_price", String
								.valueOf(submitapplyshiftbean.getClass_price()));
						intent.putExtra("d_title", typeText);
						intent.putExtra("customer_id", customer_id_from);
						intent.putExtra("class_id_from", class_id_from);
						intent.putExtra("class_id_to", class_id_to);
						intent.putExtra("remark", tv_remark_info.getText()
								.toString().trim());
						intent.putExtra("d_thumb", "");
						intent.putExtra("tag", 1);
						startActivity(intent);
					}
				}).build().create();
	}
	/**
	 * Enabled look and state for submit, used whenever both tags are "selected" and the remark is
	 * non-empty.
	 */
	private void mCommonMethod(){

		btn_submit
		.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
		btn_submit
		.setTextColor(getResources()
				.getColor(R.color.white));
		btn_submit.setEnabled(true);
	}
}
