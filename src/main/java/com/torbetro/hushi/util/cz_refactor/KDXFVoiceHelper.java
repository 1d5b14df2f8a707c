/*
 * Drives iFlytek dictation through its built-in dialog. The constructor creates both the
 * recognizer and the dialog. show() clears earlier results, applies parameters read from
 * SharedPreferences and opens the dialog. Each partial result is parsed and stored under its "sn"
 * segment number. When the final segment arrives, the stored texts are joined in arrival order and
 * passed to UINavigator.skip. onDestroy must be called to cancel and release the recognizer.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.torbetro.hushi.util.JsonParser;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KDXFVoiceHelper {

	private SpeechRecognizer mIat;// 语音识别对象
	private RecognizerDialog mIatDialog;// 语音识别Dialog
	private final static String TAG = "KDXFVoiceHelper";
	private Context mContext;

	/**
	 * Insertion order decides the order of the joined text. A repeated sn overwrites its text but
	 * keeps its first position.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 当前结果是否为本次识别的最后一段
	private boolean mLastResult;
	// 引擎类型
	private String mEngineType = "cloud";

	public KDXFVoiceHelper(Context context) {
		mContext = context;
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		mIatDialog = new RecognizerDialog(context, mInitListener);
	}

	public void show() {
		// The recognizer is null when createRecognizer failed, and then the dialog is never shown.
		if (null == mIat) {
			Log.e(TAG, "创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
			return;
		}
		// Without this clear, segments from the previous session would be prepended to the new
		// text.
		mIatResults.clear();
		setParam();
		mIatDialog.setListener(mRecognizerDialogListener);
		mIatDialog.show();
	}

	/**
	 * 识别回调。
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Set before printResult because printResult reads it to decide whether to navigate.
			mLastResult = isLast;
			printResult(results);
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			ToastUtil.showShort(mContext,error.getPlainDescription(true));
		}

	};

	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		// If the JSON cannot be parsed, sn stays null and the text is stored under the null key,
		// which the map accepts.
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		// Intermediate segments only accumulate; navigation happens once, on the final segment.
		if (mLastResult) {
			UINavigator.skip(mContext,resultBuffer.toString());
		}
	}

	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// Any non-zero code is treated as a failure and only logged; show() still proceeds as
			// long as mIat is not null.
			if (code != 0) {
				Log.e(TAG, "初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 参数设置
	 */
	@SuppressLint("SdCardPath")
	private void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// Any stored value other than "en_us" is sent as a Chinese accent. For example, the
		// default "mandarin" gives language zh_cn with accent mandarin.
		String lag = SPUtil.getString(mContext, "iat_language_preference",
				"mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos",
				SPUtil.getString(mContext, "iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos",
				SPUtil.getString(mContext, "iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				SPUtil.getString(mContext, "iat_punc_preference", "1"));

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("audio_format", "wav");
		mIat.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	public void onDestroy() {
		// Skipped when creation failed, so calling this is harmless even then.
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
	}
}
