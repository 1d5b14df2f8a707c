/*
 * Runs a daily check-in screen built with data binding. A SignModule holds observable fields for
 * the current month, whether today is signed and the streak length, and this activity serves as
 * the binding's event handler. initView inflates the binding and locks the calendar into a fixed,
 * non-selectable display. initData then fetches the signed dates from the server, marks them on
 * the calendar, records whether today is among them and computes the streak. signForToday sends
 * today's check-in; on success it marks today, recounts the streak with one day added and plays a
 * scale-then-fade badge animation.
 */
package com.torbetro.hushi.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.RegisterDeialBean;
import com.torbetro.hushi.bean.module.SignModule;
import com.torbetro.hushi.common.request.SignRequester;
import com.torbetro.hushi.databinding.AtySignedBinding;
import com.torbetro.hushi.proxy.ProxyUniqList;
import com.torbetro.hushi.proxy.uniq_calendar.CalendarDayProxyUniqList;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.tab5_my.activity.CreditDetailActivity;
import com.torbetro.hushi.tab5_my.activity.MyCreditUseHelpActivityNewByCZ;
import com.torbetro.hushi.util.CalendarDayCompareUtil;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.EventDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SignActivity extends BaseActivity implements View.OnClickListener {
  private AtySignedBinding mBinding;

  private MaterialCalendarView calendarView;

  private SystemUtil systemUtil;

  private SignRequester signRequester;

  private LinearLayout signedAnimationView;
  /**
   * 所有已签到日期
   */
  private ProxyUniqList<CalendarDay> allSignedDays = new CalendarDayProxyUniqList();

  /**
   * Taken once in initData; the month filter, the today check and currentCalendarDay all come from
   * this single moment.
   */
  private GregorianCalendar currentDate;

  private static final String TAG = SignActivity.class.getSimpleName();
  /**
   * Today as a CalendarDay; the backward streak walk in getContinuedDays compares against it.
   */
  private CalendarDay currentCalendarDay;
  /**
   * Guards against a second tap while a signToday request is still pending.
   */
  private boolean isSignNow = false;
  private LinearLayout lin_save1;
  private SignModule signModule;

  /**
   * 初始化执行
   *
   * @param savedInstanceState
   */
  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    systemUtil = new SystemUtil(this);

    mBinding = DataBindingUtil.setContentView(this, R.layout.aty_signed);
    signModule = new SignModule();

    mBinding.setSignModule(signModule);
    // Makes this activity the layout's handler. signForToday and goto_credit_detail are public and
    // take a View, the shape a layout click binding calls, and nothing in this class calls them
    // directly.
    mBinding.setEventHandler(this);

    mBinding.getRoot().findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    ((TextView) mBinding.getRoot().findViewById(R.id.tv_top_title)).setText("每日签到");
    //处理右上角
    lin_save1 = (LinearLayout) mBinding.getRoot().findViewById(R.id.lin_save1);
    lin_save1.setVisibility(View.VISIBLE);
    ((TextView) mBinding.getRoot().findViewById(R.id.tv_top_save)).setText("签到规则");
    lin_save1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        skip("openFlag", 0, MyCreditUseHelpActivityNewByCZ.class, false);
      }
    });

    this.signedAnimationView = mBinding.signedAnimationView;

    this.calendarView = mBinding.calendarView;
    initCalendarView();
  }

  private void initCalendarView() {
    // With paging off, no top bar, no other-month days and no selection, the calendar is a fixed
    // display the user cannot move or pick in; signed days appear only through decorators.
    this.calendarView.setPagingEnabled(false);
    this.calendarView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
    this.calendarView.setTopbarVisible(false);
    this.calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
  }

  /**
   * 第二步骤执行的方法
   */
  @Override
  protected void initData() {
    super.initData();
    currentDate = new GregorianCalendar();
    currentCalendarDay =
        CalendarDay.from(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
            currentDate.get(Calendar.DAY_OF_MONTH));
    Log.i(TAG, "onSuccess: today = "
        + currentDate.get(Calendar.YEAR)
        + "-"
        + (currentDate.get(Calendar.MONTH) + 1)
        + "-"
        + currentDate.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH is zero-based, so one is added for display. CalendarDay.from receives the
    // zero-based value everywhere in this class, which keeps all CalendarDay values on the same
    // scale.
    signModule.currentMonth.set(currentDate.get(Calendar.MONTH) + 1);

    signRequester = new SignRequester(this);
    //从服务器获取已签到日期
    signRequester.getSignedDays(new ParseListener<List<RegisterDeialBean>>() {
      @Override
      public void onError() {
        // On failure, today counts as unsigned both in preferences and on screen; the sign area
        // stays hidden and no streak is computed.
        SPUtil.saveBoolean(SignActivity.this, "isSignedToday", false);
        signModule.isSignedToday.set(false);
      }

      @Override
      public void onSuccess(List<RegisterDeialBean> registerDeialBeens) {
        boolean isTodaySigned = false;

        // Cleared first so the list holds only the dates from this response.
        allSignedDays.clear();
        List<CalendarDay> thisMonthSignedDays = new ArrayList<CalendarDay>();
        GregorianCalendar signedDay;
        for (RegisterDeialBean registerDeialBean : registerDeialBeens) {
          signedDay = new GregorianCalendar();
          // r_date is read as seconds since the epoch and scaled to milliseconds, so "1500000000"
          // becomes 1500000000000. A non-numeric value makes Long.parseLong throw
          // NumberFormatException.
          signedDay.setTimeInMillis(Long.parseLong(registerDeialBean.getR_date()) * 1000L);

          int year = signedDay.get(Calendar.YEAR);
          int month = signedDay.get(Calendar.MONTH);
          int day = signedDay.get(Calendar.DAY_OF_MONTH);
          Log.i(TAG, "onSuccess: 已签到：" + year + "-" + (month + 1) + "-" + day);
          allSignedDays.add(CalendarDay.from(year, month, day));
          if (month == currentDate.get(Calendar.MONTH)) {
            thisMonthSignedDays.add(CalendarDay.from(year, month, day));
          }
          if (thisMonthSignedDays.size() > 0) {
            calendarView.addDecorator(new EventDecorator(SignActivity.this, thisMonthSignedDays));
          }
          // Once a match is found the comparison is skipped, so isTodaySigned stays true for the
          // remaining entries.
          if (!isTodaySigned) {
            isTodaySigned = DateUtil.is2DateSame(currentDate, signedDay);
          }
        }
        // The flag is saved together with the date it was computed on.
        SPUtil.saveBoolean(SignActivity.this, "isSignedToday", isTodaySigned);
        SPUtil.saveString(SignActivity.this, "isSignedTodayDate", DateUtil.longToDateOnly(System.currentTimeMillis()));
        signModule.isSignedToday.set(isTodaySigned);
        // The sign area is made visible only after a successful fetch.
        mBinding.rlSignAreaWrapper.setVisibility(View.VISIBLE);
        // Passes false because the fetched list already contains today if today was signed, so no
        // extra day is added.
        refreshContinuedSignedDays(false);
      }
    }, true);
  }

  /**
   * 刷新签到天数
   */
  private void refreshContinuedSignedDays(boolean needAddOne) {
    // The streak is the index of the newest entry minus the index where the backward walk stopped.
    // Because the walk starts at the last entry, it assumes allSignedDays ends with the most
    // recent date. For example, if getContinuedDays returns 1 for a list of four, the streak is 3
    // - 1 = 2, covering entries 2 and 3; an empty list gives -1 - (-1) = 0. needAddOne counts a
    // fresh check-in, which signForToday marks on the calendar but never adds to allSignedDays.
    int currentIndex = allSignedDays.size() - 1;
    int breakIndex = getContinuedDays(currentIndex, currentCalendarDay);
    if (needAddOne) {
      signModule.continuedSignDays.set((currentIndex - breakIndex + 1));
      SPUtil.saveString(this, "continuedSignDays",
          String.valueOf(currentIndex - breakIndex + 1));
    } else {
      signModule.continuedSignDays.set((currentIndex - breakIndex));
      SPUtil.saveString(this, "continuedSignDays",
          String.valueOf(currentIndex - breakIndex));
    }
  }

  /**
   * Walks backward from latestDayIndex while each entry is today or the day before the compared
   * date, returning the first index where the run breaks; -1 when the run reaches the first
   * signed day.
   */
  private int getContinuedDays(int latestDayIndex, CalendarDay currentCalendarDay) {
    // A negative index ends the recursion at once and is returned unchanged, so an empty list, or
    // a run covering every entry, yields -1.
    if (latestDayIndex >= 0) {
      CalendarDay latestSignedDate = allSignedDays.get(latestDayIndex);
      // The first test compares the entry with the date passed down for this step. The second
      // always compares it with the field currentCalendarDay (today), not with the parameter of
      // the same name. When either test passes, the walk moves one index back, using the day
      // getBeforeDay derives from this entry as the next comparison date.
      if (latestDayIndex >= 0 && (CalendarDayCompareUtil.is2CalendarDaySame(latestSignedDate,
          currentCalendarDay) || CalendarDayCompareUtil.isTheDay_CurrentDayBefore1Day(
          latestSignedDate, this.currentCalendarDay))) {
        // Uses one stack frame per day of the run, so recursion depth equals the streak length.
        latestDayIndex =
            getContinuedDays(latestDayIndex - 1,
                CalendarDayCompareUtil.getBeforeDay(latestSignedDate));
      }
    }
    return latestDayIndex;
  }

  @Override
  protected void setListener() {
    super.setListener();
  }

  public void signForToday(View view) {
    if (!isSignNow) {
      // Set before the request and cleared in onError and after a successful check-in. When the
      // server answers false it stays set, so later taps do nothing.
      isSignNow = true;
      mBinding.btnSign.setText("签到中...");
      signRequester.signToday(new ParseListener<Boolean>() {
        @Override
        public void onError() {
          signModule.isSignedToday.set(false);
          LoadingDialog.dismissProgressDialog();
          isSignNow = false;
        }

        @Override
        public void onSuccess(Boolean isSignSuccess) {
          // A false answer is treated as already signed today: the button text changes, but the
          // calendar and streak stay as they are.
          if (!isSignSuccess) {
            ToastUtil.snakeBarToast(SignActivity.this, "今日已经签到");
            mBinding.btnSign.setText("今日已经签到");
          }
          else {
            signModule.isSignedToday.set(isSignSuccess);

            GregorianCalendar today = new GregorianCalendar();
            Log.i(TAG, "onSuccess: today = "
                + today.get(Calendar.YEAR)
                + "-"
                + (today.get(Calendar.MONTH) + 1)
                + "-"
                + today.get(Calendar.DAY_OF_MONTH));
            // Today gets its own decorator instead of being added to allSignedDays, which is why
            // the streak refresh below passes true to add one day.
            calendarView.addDecorator(new EventDecorator(SignActivity.this,
                Arrays.asList(CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH)))));

            refreshContinuedSignedDays(true);

            // The badge is shown and scales from half size to full about its centre over 1000 ms.
            // After a 2000 ms delay it fades from full to 0.3 opacity over 1000 ms and is then
            // hidden.
            signedAnimationView.setVisibility(View.VISIBLE);
            systemUtil.screenSize();

            // 1，延迟展示，2，消失动画，3 使view消失

            final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
            alphaAnimation.setDuration(1000);
            // Keeps the 0.3 opacity after the fade ends until onAnimationEnd clears the animation.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the kept end state, and GONE hides the badge until
                // the next successful check-in shows it again.
                signedAnimationView.clearAnimation();
                signedAnimationView.invalidate();
                signedAnimationView.setVisibility(View.GONE);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
            final ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            // Holds the full-size end state through the delay that comes before the fade.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                // The fade is scheduled from the end of the scale, passing 2000 to
                // MApplication.postDelay, so the fade starts only after the scale has finished.
                MApplication.postDelay(new Runnable() {
                  @Override
                  public void run() {
                    signedAnimationView.startAnimation(alphaAnimation);
                  }
                }, 2000);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
            signedAnimationView.startAnimation(scaleAnimation);
            LoadingDialog.dismissProgressDialog();
            isSignNow = false;
          }
        }
      });
    }
  }

  public void goto_credit_detail(View view) {
    skip(CreditDetailActivity.class, false);
  }
}
