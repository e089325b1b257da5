/*
 * A vertical fader that draws a rail, fixed dB labels and a draggable thumb whose position shows a
 * value from 0 to 1. Drawing and touch use the same mapping: the thumb center moves between
 * thumbHeight/2 from the top and thumbHeight/2 from the bottom, with 1 at the top. A touch sets
 * the value and then notifies the listener. Setting value from code only clamps it and redraws.
 */
package com.ellavex.playersf2.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class FaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Valor del fader (0.0 a 1.0)
    var value: Float = 0.75f
        set(newValue) {
            // Clamping keeps the thumb on the rail. For example, 1.3 is stored as 1.
            field = newValue.coerceIn(0f, 1f)
            invalidate()
        }

    /**
     * This listener is called only from onTouchEvent, not when value is assigned directly.
     */
    private var onValueChangeListener: ((Float) -> Unit)? = null

    private val railPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }

    private val railCenterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#111111") // Ranura oscura
        style = Paint.Style.FILL
    }

    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#555555")
        style = Paint.Style.FILL
        setShadowLayer(4f, 0f, 2f, Color.BLACK)
    }

    private val thumbStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#777777") // Ribete plateado
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        textSize = 24f
        textAlign = Paint.Align.RIGHT
    }

    private val textZeroPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED // Resaltar el 0 (nivel unidad)
        textSize = 26f
        textAlign = Paint.Align.RIGHT
        isFakeBoldText = true
    }

    private val thumbRect = RectF()
    private val railRect = RectF()

    /**
     * These sizes are raw pixels, not scaled for screen density. Half the thumb height also sets
     * how far the rail is inset from the top and bottom.
     */
    private val thumbHeight = 90f
    private val thumbWidth = 70f
    private val railWidth = 6f

    fun setOnValueChangeListener(listener: (Float) -> Unit) {
        onValueChangeListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()
        val centerX = w * 0.7f // Fader y marcas a la derecha

        // 1. Barra del Fader
        railRect.set(centerX - railWidth / 2, thumbHeight / 2, centerX + railWidth / 2, h - thumbHeight / 2)
        canvas.drawRect(railRect, railCenterPaint)

        // 2. Marcas de dB (a la izquierda)
        drawDbMark(canvas, "+10", 0.10f, false)
        drawDbMark(canvas, "+5", 0.25f, false)
        // Labels sit at fixed fractions of the full height, separate from the thumb mapping. Only
        // the 0 mark lines up exactly with a value, 0.5: (1-0.5)*(h-90)+45 = h/2.
        drawDbMark(canvas, "0", 0.50f, true) // 0 dB en la mitad visual
        drawDbMark(canvas, "-5", 0.70f, false)
        drawDbMark(canvas, "-10", 0.90f, false)

        // 3. Calcular la posición del Thumb basado en el valor (1 = arriba, 0 = abajo)
        val availableHeight = h - thumbHeight
        // Worked example: with h=490, availableHeight is 400, so value 0.75 puts the center at
        // 0.25*400+45 = 145.
        val thumbYCenter = (1f - value) * availableHeight + (thumbHeight / 2)

        // Dibujar Thumb (el botón del fader)
        thumbRect.set(
            centerX - thumbWidth / 2, thumbYCenter - thumbHeight / 2,
            centerX + thumbWidth / 2, thumbYCenter + thumbHeight / 2
        )

        // The shape is drawn twice: first the fill with its shadow, then the silver outline over
        // it.
        canvas.drawRoundRect(thumbRect, 8f, 8f, thumbPaint)
        canvas.drawRoundRect(thumbRect, 8f, 8f, thumbStrokePaint)

        // Línea en el centro del thumb indicador
        canvas.drawLine(
            thumbRect.left + 8, thumbYCenter,
            thumbRect.right - 8, thumbYCenter,
            railCenterPaint
        )
    }

    /**
     * The text is right-aligned to end at a quarter of the width. The +8 baseline shift roughly
     * centers the glyphs on y. The tick mark is drawn with textPaint even for the zero label.
     */
    private fun drawDbMark(canvas: Canvas, text: String, pctH: Float, isZero: Boolean) {
        val y = height * pctH
        val xRight = width * 0.25f
        val p = if (isZero) textZeroPaint else textPaint
        canvas.drawText(text, xRight, y + 8f, p)
        canvas.drawLine(xRight + 5, y, xRight + 20, y, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, the view does not consume the touch, so the value stays unchanged.
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Evitar que el contenedor padre robe el gesto
                parent?.requestDisallowInterceptTouchEvent(true)

                val h = height.toFloat()
                val availableHeight = h - thumbHeight
                // Subtracting half the thumb makes the touch point become the thumb center, which
                // reverses the formula in onDraw. For example, with h=490, a touch at y=145 gives
                // 100/400, so the value becomes 0.75.
                val yTouch = event.y - thumbHeight / 2

                // Invertir: Y=0 -> valor=1; Y=h -> valor=0
                val rawVal = 1f - (yTouch / availableHeight)
                // Touches beyond either end of the travel clamp the value to 0 or 1.
                value = rawVal.coerceIn(0f, 1f)
                invalidate()

                onValueChangeListener?.invoke(value)
                return true
            }
        }
        // Other actions, such as up and cancel, go to the default handling. Returning true on down
        // is what keeps the later move events coming.
        return super.onTouchEvent(event)
    }
}
