/*
 * Draws a piano keyboard of octaveCount octaves and turns multi-touch input into note-on and
 * note-off calls on listener. calculateKeys builds the key rectangles when the size or startOctave
 * changes, onDraw paints them, and getNoteAt hit-tests them with black keys checked first.
 * onTouchEvent records the note under each pointer in activePointers. updateKeyPress checks that
 * map against soundingNotes, so a note starts once however many fingers press it and stops only
 * when the last finger leaves it. Velocity depends on how far down the key the touch lands.
 */
package com.ellavex.playersf2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class PianoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Note numbers are (startOctave + octave) * 12 + semitone; velocity comes from
     * calculateVelocity.
     */
    interface PianoListener {
        fun onNoteOn(note: Int, velocity: Int)
        fun onNoteOff(note: Int)
    }

    /**
     * Called from onTouchEvent; when null, touches still light the keys but no note events go out.
     */
    var listener: PianoListener? = null
    
    // Начальная октава: нота C первой октавы = startOctave * 12 (номер MIDI)
    var startOctave = 3 
        set(value) {
            field = value
            // Before the first layout width and height are zero and onSizeChanged builds the keys
            // later, so only a laid-out view is rebuilt here. Example: startOctave 3 puts the
            // lowest C at MIDI 36.
            if (width > 0 && height > 0) {
                calculateKeys(width, height)
                invalidate()
            }
        }
    
    /**
     * Only calculateKeys reads this, so a new value shows at the next size change or startOctave
     * assignment.
     */
    var octaveCount = 2

    private val whiteKeyPaint = Paint().apply { 
        color = Color.WHITE 
        style = Paint.Style.FILL 
    }
    private val blackKeyPaint = Paint().apply { 
        color = Color.BLACK 
        style = Paint.Style.FILL 
    }
    /**
     * Shared by white and black keys, so a pressed black key turns the same light gray as a
     * pressed white one.
     */
    private val pressedKeyPaint = Paint().apply { 
        color = Color.LTGRAY 
        style = Paint.Style.FILL 
    }
    private val outlinePaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    /**
     * Filled with all white keys first, then all black keys; onDraw and getNoteAt filter on
     * isBlack rather than rely on that order.
     */
    private val keys = ArrayList<Key>()
    private val activePointers = HashMap<Int, Int>() // PointerId -> NoteValue
    /**
     * A note is added on its first press and removed only when no entry in activePointers still
     * maps to it, so each note gets exactly one onNoteOn and one onNoteOff per sounding.
     */
    private val soundingNotes = HashSet<Int>() // Ноты, которые реально звучат сейчас

    /**
     * isPressed is changed in place by setKeyVisual and read by onDraw.
     */
    private data class Key(val note: Int, val rect: RectF, val isBlack: Boolean, var isPressed: Boolean = false)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateKeys(w, h)
    }

    /**
     * Worked example: width 1400 with octaveCount 2 gives 14 white keys 100 px wide, black keys 60
     * px wide, and black keys 60% of the view height.
     */
    private fun calculateKeys(w: Int, h: Int) {
        keys.clear()
        val whiteKeyCount = 7 * octaveCount
        val keyWidth = w.toFloat() / whiteKeyCount
        val blackKeyWidth = keyWidth * 0.6f
        val blackKeyHeight = h * 0.6f

        // Runs on across octaves, so the second octave's C starts at 7 * keyWidth.
        var whiteX = 0

        // 1. Белые клавиши
        for (oct in 0 until octaveCount) {
            val baseMidiNote = (startOctave + oct) * 12
            
            val whitesOffsets = intArrayOf(0, 2, 4, 5, 7, 9, 11) // C, D, E, F, G, A, B
            for (offset in whitesOffsets) {
                val left = whiteX * keyWidth
                val right = left + keyWidth
                val rect = RectF(left, 0f, right, h.toFloat())
                keys.add(Key(baseMidiNote + offset, rect, false))
                whiteX++
            }
        }

        // 2. Черные клавиши
        for (oct in 0 until octaveCount) {
            val baseMidiNote = (startOctave + oct) * 12
            val octaveStartX = (oct * 7) * keyWidth

            // Centers the black key on the right edge of the white key at whiteKeyIndex within the
            // octave. Example: with keyWidth 100, C# in the first octave is centered at 100 and
            // spans 70 to 130.
            fun addBlack(whiteKeyIndex: Int, noteOffset: Int) {
                val centerX = (whiteKeyIndex + 1) * keyWidth + octaveStartX
                val left = centerX - blackKeyWidth / 2
                val right = centerX + blackKeyWidth / 2
                val rect = RectF(left, 0f, right, blackKeyHeight)
                keys.add(Key(baseMidiNote + noteOffset, rect, true))
            }

            addBlack(0, 1) // C#
            addBlack(1, 3) // D#
            addBlack(3, 6) // F#
            addBlack(4, 8) // G#
            addBlack(5, 10) // A#
        }
    }

    /**
     * White keys are painted first so the shorter black keys cover their upper part, matching the
     * black-first order in getNoteAt.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Сначала белые
        keys.filter { !it.isBlack }.forEach { key ->
            canvas.drawRect(key.rect, if (key.isPressed) pressedKeyPaint else whiteKeyPaint)
            canvas.drawRect(key.rect, outlinePaint)
        }

        // Потом черные сверху
        keys.filter { it.isBlack }.forEach { key ->
            canvas.drawRect(key.rect, if (key.isPressed) pressedKeyPaint else blackKeyPaint)
        }
    }

    /**
     * For a down or up event, only the pointer at actionIndex changes. A move event carries every
     * pointer, so each one is checked for having slid onto another key.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        val pointerIndex = event.actionIndex
        val pointerId = event.getPointerId(pointerIndex)
        val x = event.getX(pointerIndex)
        val y = event.getY(pointerIndex)

        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val note = getNoteAt(x, y)
                if (note != -1) {
                    val velocity = calculateVelocity(y)
                    // A pointer that lands between keys is not tracked, but a later move onto a
                    // key will start that key's note.
                    activePointers[pointerId] = note
                    updateKeyPress(note, true, velocity)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val note = activePointers[pointerId]
                if (note != null) {
                    // The pointer is dropped before updateKeyPress so that the release check does
                    // not count this finger as still holding the note.
                    activePointers.remove(pointerId)
                    updateKeyPress(note, false)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until event.pointerCount) {
                    val id = event.getPointerId(i)
                    val px = event.getX(i)
                    val py = event.getY(i)
                    val newNote = getNoteAt(px, py)
                    val oldNote = activePointers[id]

                    // The map is updated before the old note is released, so the release check
                    // sees this pointer's new note rather than its old one. A pointer that stays
                    // off every key gives -1 against null and only repeats a harmless remove.
                    if (newNote != oldNote) {
                        if (newNote != -1) activePointers[id] = newNote else activePointers.remove(id)
                        // If another finger still holds oldNote, updateKeyPress leaves it
                        // sounding.
                        if (oldNote != null) updateKeyPress(oldNote, false)
                        if (newNote != -1) {
                            val velocity = calculateVelocity(py)
                            updateKeyPress(newNote, true, velocity)
                        }
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Сначала очищаем указатели, иначе updateKeyPress считает ноты удерживаемыми
                val notes = activePointers.values.toList()
                activePointers.clear()
                notes.forEach { updateKeyPress(it, false) }
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * Maps the top edge of a key to 40 and the bottom edge to 127. Example: a touch halfway down
     * gives 40 + 0.5 * 87 = 83.5, which truncates to 83. With no height yet the result is 100.
     */
    private fun calculateVelocity(y: Float): Int {
        if (height <= 0) return 100
        val normalizedY = y / height
        val minVelocity = 40
        val maxVelocity = 127
        val velocityRange = maxVelocity - minVelocity
        val velocity = (minVelocity + (normalizedY * velocityRange)).toInt()
        return velocity.coerceIn(0, 127)
    }

    /**
     * Returns -1 when no key contains the point. Because black keys are tested first, a touch on a
     * black key never reports the white key beneath it.
     */
    private fun getNoteAt(x: Float, y: Float): Int {
        // Проверяем сначала черные, так как они находятся поверх белых
        for (key in keys.filter { it.isBlack }) {
            if (key.rect.contains(x, y)) return key.note
        }
        for (key in keys.filter { !it.isBlack }) {
            if (key.rect.contains(x, y)) return key.note
        }
        return -1
    }

    /**
     * The default velocity of 100 only matters for press calls; release calls ignore it.
     */
    private fun updateKeyPress(note: Int, isPressed: Boolean, velocity: Int = 100) {
        var changed = false
        
        // A second finger on a note that is already sounding sends no new onNoteOn, so its
        // velocity is dropped.
        if (isPressed) {
            if (!soundingNotes.contains(note)) {
                soundingNotes.add(note)
                setKeyVisual(note, true)
                listener?.onNoteOn(note, velocity)
                changed = true
            }
        } else {
            // Проверяем, не удерживается ли та же нота другим пальцем
            if (activePointers.values.none { it == note }) {
                // Skips notes that are not sounding, so a repeated release sends no extra
                // onNoteOff.
                if (soundingNotes.contains(note)) {
                    soundingNotes.remove(note)
                    setKeyVisual(note, false)
                    listener?.onNoteOff(note)
                    changed = true
                }
            }
        }
        // The view redraws only when a note actually started or stopped.
        if (changed) invalidate()
    }

    /**
     * Matches on note number, so every Key with that number takes the new state.
     */
    private fun setKeyVisual(note: Int, pressed: Boolean) {
        // Визуально подсвечиваем все клавиши с этим номером
        keys.forEach { if (it.note == note) it.isPressed = pressed }
    }
}
