/*
 * Packs several unrelated helpers into one class. The kind set by the constructor decides what
 * data holds and what count means, and callers must use only the methods that match it. Kind 1
 * holds a JPEG format and a quality for b, and kind 2 holds a MediaCodecList selector for g and a.
 * The text buffer built by appendText and read by toString holds a CharArray, kind 7 holds a
 * LongArray for pushLong, and kind 9 holds a capped ArrayList. Unlisted kinds get a byte buffer
 * for readVarint.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.app.AlertController.RecycleListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.Collections

/**
 * Multi-purpose holder: [kind] selects which role [data] and [count] play.
 */
class TypedHolder: F1.b_2,I2.y_2,N.t_2{

 constructor(initialCount:Int, kindId:Int, value:Any?) {
  kind = kindId
  data = value
  count = initialCount
 }

 constructor(initialCount: Int,value: Serializable, kindId: Int) {
  kind = kindId
  count = initialCount
  data = value
 }



 /**
  * Kind 4 keeps data null and count 0, and kind 5 sets count to 0 explicitly. Any kind without a
  * case, such as 2, 3, 6 or 8, gets j3.w_2(8).
  */
 constructor(kindId:Int){
  kind=kindId
  when(kind){
   1->{
    data=Bitmap.CompressFormat.JPEG
    count=100
   }
   4->{

   }
   5->{
    count = 0
   }
   7->{
    data=LongArray(32)
   }
   9->{
    data = ArrayList<Long>()
    count = 128
   }
   else->data=j3.w_2(8)
  }
 }

 constructor(context: Context) {
  kind = 6
  val themeId = f.g.f(0, context)
  data = f.d_2(ContextThemeWrapper(context, f.g.f(themeId, context)))
  count = themeId
 }

 /**
  * count becomes 1 (MediaCodecList.ALL_CODECS) when either flag is set and 0 (REGULAR_CODECS)
  * otherwise. data stays null, so g and a load the codec list lazily.
  */
 constructor(supportsCencHevc: Boolean, supportsVpx: Boolean) {
  kind=2
  count = if (supportsCencHevc || supportsVpx) 1 else 0
 }



 val kind: Int
 /**
  * The first call to g or a fills data with codecInfos for the selector in count, and later calls
  * reuse that array.
  */
 override fun g(): Int {
  if (data==null){
   data = MediaCodecList(count).codecInfos
  }
  return (data as Array<MediaCodecInfo>).size
 }

 override fun a(index: Int): MediaCodecInfo? {
  if (data==null){
   data = MediaCodecList(count).codecInfos
  }
  return (data as Array<MediaCodecInfo?>)[index]
 }

 override fun b(
  bitmap: t1.z_2<Bitmap?>,
  options: r1.h
 ): t1.z_2<ByteArray> {
  // The format comes from data and the quality from count, which is 100 for kind 1.
  val baos = ByteArrayOutputStream()
  (bitmap.get() as Bitmap).compress(data as Bitmap.CompressFormat, count, baos)
  bitmap.b()
  return A1.E_2(baos.toByteArray())
 }

 var data : Any? = null
 override fun f(
  featureName: String,
  capabilities: MediaCodecInfo.CodecCapabilities
 ): Boolean {
  return  capabilities.isFeatureRequired(featureName)
 }

 override fun c(
  featureName: String,
  mimeType: String,
  capabilities: MediaCodecInfo.CodecCapabilities
 ): Boolean {
  return capabilities.isFeatureSupported(featureName)
 }

 var count=0

 fun pushLong(value: Long) {
  // When the array is full it doubles, so 32 slots grow to 64 on the 33rd push.
  if (count == (data as LongArray).size) {
   data = (data as LongArray).copyOf(count * 2)
  }
  (data as LongArray)[count++] = value
 }

 fun createDialog(): f.g {
  val params = data as f.d_2
  val dialog = f.g(params.a, count)
  val customTitleView = params.e
  val controller = dialog.y
  if (customTitleView != null) {
   controller.o = customTitleView
  } else {
   val title = params.d
   if (title != null) {
    controller.d = title
    val titleView = controller.m
    if (titleView != null) {
     titleView.setText(title)
    }
   }
   val icon = params.c
   if (icon != null) {
    controller.k = icon
    controller.j = 0
    val iconView = controller.l
    if (iconView != null) {
     iconView.visibility = View.VISIBLE
     controller.l.setImageDrawable(icon)
    }
   }
  }
  if (params.g != null) {
   val listView = params.b.inflate(controller.s, null) as RecycleListView
   // Single-choice lists use a different item layout
   val itemLayout = if (params.i) controller.t else controller.u
   val adapter = params.g
   controller.p = adapter ?: f.e_2(params.a, itemLayout, android.R.id.text1, null)
   controller.q = params.j
   if (params.h != null) {
    listView.setOnItemClickListener(f.c_2(params, controller))
   }
   if (params.i) {
    // Choice mode 1 is ListView's single-choice mode.
    listView.choiceMode = 1
   }
   controller.e = listView
  }
  dialog.setCancelable(true)
  dialog.setCanceledOnTouchOutside(true)
  dialog.setOnCancelListener(null)
  dialog.setOnDismissListener(null)
  val keyListener = params.f
  if (keyListener != null) {
   dialog.setOnKeyListener(keyListener)
  }
  return dialog
 }

 fun ensureCharCapacity(offset: Int, count: Int) {
  val length = offset + count
  // The array grows when it is not strictly longer than offset plus count, to at least twice
  // offset. For example, an 8-slot array with offset 6 and count 4 needs 10; since 10 is below 12,
  // it grows to 12.
  if ((data as CharArray).size <= length) {
   val newLength: Int = if (length < offset * 2) offset * 2 else length
   data = (data as CharArray).copyOf(newLength)
  }
 }

 @Synchronized fun increment(){
  count++
 }



 override fun j(bottomSheet: View): Boolean {
  (data as BottomSheetBehavior<*>).B(count)
  return true
 }

 /** Returns the 64-bit integer value at given index.  */
 fun getLongAt(index: Int): Long {
  // Bounds are checked against count, not the array size, so slots that growth added but no push
  // filled stay unreachable.
  if (index < 0 || index >= count) {
   throw IndexOutOfBoundsException(
    "Invalid index $index, size is $count"
   )
  }
  return (data as LongArray)[index]
 }

 @Synchronized fun snapshotList(): List<Any?> {
  // The copy is taken under the lock, so later updates do not change the returned list.
  return Collections.unmodifiableList(ArrayList<Any?>(data as ArrayList<*>))
 }

 @Throws(IOException::class)
 fun readVarint(input: w2.h): Long {
  input.e((data as j3.w_2).a,0,1,false)
  var value = 0
  var mask = 0x80
  var extraBytes = 0
  ((data as j3.w_2).a[0].toInt() and 0xff).let {
   if (it == 0) {
    return Long.MIN_VALUE
   }


   // The position of the first set bit gives the number of extra bytes.
   while (true) {
    if (it and mask != 0) {
     // Keep only the value bits in value.
     value = it and mask.inv()
     break
    }
    mask = mask shr 1
    ++extraBytes
   }
  }



  input.e((data as j3.w_2).a, 1, extraBytes, false)
  // Extra bytes are shifted in big-endian order: after 0x41, an extra byte 0x23 gives 0x123, which
  // is 291, and count grows by 2.
  for (j in 0 until extraBytes) {
   value = value shl 8 or ((data as j3.w_2).a[1 + j].toInt() and 0xFF)
  }
  count += 1 + extraBytes
  return value.toLong()
 }

  fun recycleBuffer() {
   val pool = U7.d_2.c
   val buffer = data as CharArray
   // The array is pooled only while the pooled total plus its length stays below U7.c_2.a;
   // otherwise it is dropped. The check and the update both run under the pool's lock.
   synchronized(pool) {
    val currentCachedChars: Int = pool.b
    if (buffer.size + currentCachedChars < U7.c_2.a) {
     pool.b = currentCachedChars + buffer.size
     pool.a.addLast(buffer)
    }

   }

  }

 override fun o(): Boolean {
  return true
 }


 @Synchronized fun updateRolloutAssignments(
  rolloutAssignmentList: List<*>
 ): Boolean {
  (data as ArrayList<Any?>).clear()
  // Previous entries are cleared first. With count 128 and 200 entries, only the first 128 are
  // kept and a warning is logged.
  return if (rolloutAssignmentList.size > count) {
   Log.w(
    "FirebaseCrashlytics",
    "Ignored 0 entries when adding rollout assignments. Maximum allowable: " + count,
    null
   )
   (data as ArrayList<Any?>).addAll(rolloutAssignmentList.subList(0,count))
  } else {
   (data as ArrayList<Any?>).addAll(rolloutAssignmentList)
  }
 }

  fun appendText(text: String) {
   val valueLength: Int = text.length
   if (valueLength == 0) {
    return
   }
   ensureCharCapacity(count, valueLength)
   text.toCharArray((data as CharArray), count, 0, valueLength)
   count += valueLength
  }


 override fun toString(): String {
  return when(kind){
   // Only kind 4 renders its first count characters; other kinds use the default Object text.
   4->String(data as CharArray,0,count)
   else->super.toString()
  }
 }
}
