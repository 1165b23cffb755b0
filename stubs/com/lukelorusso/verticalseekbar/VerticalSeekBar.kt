// Stand-in for the vertical seek bar library com.lukelorusso:verticalseekbar (not served by Maven
// Central): a bar whose progress (0..maxValue) grows from the bottom; it tells the listeners of a
// press, each change and the release.
package com.lukelorusso.verticalseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var maxValue: Int = 100

    var onProgressChangeListener: ((Int) -> Unit)? = null
    var onPressListener: ((Int) -> Unit)? = null
    var onReleaseListener: ((Int) -> Unit)? = null

    var progress: Int = 50
        set(value) {
            val clamped = value.coerceIn(0, maxValue)
            if (clamped != field) {
                field = clamped
                invalidate()
                onProgressChangeListener?.invoke(clamped)
            }
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onPressListener?.invoke(progress)
                progress = valueAt(event.y)
            }
            MotionEvent.ACTION_MOVE -> progress = valueAt(event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                progress = valueAt(event.y)
                onReleaseListener?.invoke(progress)
            }
            else -> return super.onTouchEvent(event)
        }
        return true
    }

    private fun valueAt(y: Float): Int {
        val h = height.coerceAtLeast(1)
        return (((h - y) / h) * maxValue).toInt()
    }

    /**
     * Only a grey track and a fixed blue fill rising from the bottom are drawn, with no thumb, and
     * no XML attributes are read; the library takes its colours, thumb, max value and progress
     * from its own attributes.
     */
    override fun onDraw(canvas: Canvas) {
        paint.color = Color.LTGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.rgb(30, 136, 229)
        val top = height - height * progress / maxValue.coerceAtLeast(1).toFloat()
        canvas.drawRect(0f, top, width.toFloat(), height.toFloat(), paint)
    }
}
