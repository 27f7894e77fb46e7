/*
 * Static helpers that build strings by concatenation or StringBuilder appends, plus one arithmetic
 * rescale, an int mixing step, a copy of edit-field text into request parameters and a verbose log
 * call. None of them keeps state, so calls may come in any order.
 */
package app.text;

import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;

public class TextHelper {
  /**
   * Shifts f by a, scales the difference by b, then adds off; f=5, a=2, b=3, off=1 gives 1 + 3*3 =
   * 10.
   */
  public static float scaleAndOffset(float f, float a, float b, float off) {
    return off + (f - a) * b;
  }

  /**
   * Sums the three ints with wrapping on overflow, then rotates the sum left by salt bits;
   * rotateLeft uses only the low five bits of salt, so salt 33 acts like 1.
   */
  public static int mixHash(int a, int b, int c, int salt) {
    return Integer.rotateLeft(a + b + c, salt);
  }

  /**
   * Mutates the caller's builder by appending the view's toString, then returns everything the
   * builder now holds.
   */
  public static String appendViewText(RecyclerView recyclerView, StringBuilder builder) {
    builder.append(recyclerView.toString());
    return builder.toString();
  }

  public static String concatInt(String s, int i) {
    return s + i;
  }

  public static String concatObject(String s, Object o) {
    return s + o;
  }

  public static String concat(String s, String s2) {
    return s + s2;
  }

  public static String concatThree(String a, String b, String c) {
    return a + b + c;
  }

  public static String appendObjectAndString(StringBuilder sb, Object obj, String s) {
    sb.append(obj);
    sb.append(s);
    return sb.toString();
  }

  public static String appendStrings(StringBuilder sb, String s, String s2) {
    sb.append(s);
    sb.append(s2);
    return sb.toString();
  }

  /**
   * Returns the builder rather than a String so callers can keep appending.
   */
  public static StringBuilder newBuilder(String s) {
    StringBuilder sb = new StringBuilder();
    sb.append(s);
    return sb;
  }

  public static StringBuilder newBuilderWithInt(String s, int i, String s2) {
    StringBuilder sb = new StringBuilder();
    sb.append(s);
    sb.append(i);
    sb.append(s2);
    return sb;
  }

  public static StringBuilder newBuilderWithObject(String s, Object o, String s2) {
    StringBuilder sb = new StringBuilder();
    sb.append(s);
    sb.append(o);
    sb.append(s2);
    return sb;
  }

  /**
   * Stores the field's text under name, read at the moment of the call.
   */
  public static void putTextParam(EditText editText, RequestParams requestParams, String name) {
    requestParams.put(name, editText.getText().toString());
  }

  /**
   * Joins msg and obj with no separator before logging at verbose level under tag.
   */
  public static void logVerbose(String msg, Object obj, String tag) {
    Log.v(tag, msg + obj);
  }

  public static String concatObjectAndString(String s, Object o, String s2) {
    return s + o + s2;
  }
}
