/*
 * Declares a set of view setters that each take a view id plus a value and return VH, so an
 * implementer can let calls be chained on one object. The interface only fixes the signatures; how
 * an id is looked up and what happens to the view is left to the implementing class.
 */
package org.byteam.superadapter.internal;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.FloatRange;
import android.support.v7.widget.RecyclerView;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

/**
 * Package-private, so only types in this package can implement it directly.
 */
interface ChainSetter<VH> {

  VH setText(int viewId, CharSequence value);

  VH setTextColor(int viewId, int textColor);

  VH setTextColor(int viewId, ColorStateList textColor);

  VH setImageResource(int viewId, int imageResId);

  VH setImageUri(int viewId, Uri imageUri);

  VH setImageDrawable(int viewId, Drawable drawable);

  VH setImageBitmap(int viewId, Bitmap bitmap);

  VH setTag(int viewId, Object tag);

  /**
   * Unlike the two-argument setTag, this overload also takes a key for a keyed tag on the view.
   */
  VH setTag(int viewId, int key, Object tag);

  VH setChecked(int viewId, boolean checked);

  VH setProgress(int viewId, int progress);

  VH setMax(int viewId, int max);

  VH setRating(int viewId, float rating);

  VH setBackgroundColor(int viewId, int color);

  VH setBackgroundResource(int viewId, int backgroundRes);

  /**
   * The FloatRange annotation marks 0 to 1.0 as the expected alpha range for lint checks; it is
   * not enforced at run time.
   */
  VH setAlpha(int viewId, @FloatRange(from = 0, to = 1.0f) float alpha);

  VH setVisibility(int viewId, int visibility);

  VH setEnabled(int viewId, boolean enabled);

  VH setColorFilter(int viewId, int color);

  VH setColorFilter(int viewId, ColorFilter colorFilter);

  VH setOnClickListener(int viewId, View.OnClickListener listener);

  VH setOnLongClickListener(int viewId, View.OnLongClickListener listener);

  VH setOnTouchListener(int viewId, View.OnTouchListener listener);

  VH setMovementMethod(int viewId, MovementMethod movementMethod);

  VH setScaleType(int viewId, ImageView.ScaleType scaleType);

  VH setAdapter(int viewId, Adapter adapter);

  VH setAdapter(int viewId, RecyclerView.Adapter adapter);

}
