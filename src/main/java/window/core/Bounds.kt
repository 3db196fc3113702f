package window.core

import android.graphics.Rect

/**
 * The left, top, right and bottom edges of a rectangle.
 */
class Bounds(private val left: Int, private val top: Int, private val right : Int, private val bottom : Int) {

    constructor(rect : Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    /**
     * The height of the bounds.
     *
     * @return height of the bounds.
     */
    fun height(): Int {
        return this.bottom - this.top
    }

    /**
     * The left (x) coordinate.
     *
     * @return the left edge.
     */
    fun left(): Int {
        return this.left
    }

    /**
     * The top (y) coordinate.
     *
     * @return the top edge.
     */
    fun top(): Int {
        return this.top
    }

    /**
     * The width of the bounds.
     *
     * @return width of the bounds.
     */
    fun width(): Int {
        // No ordering of the edges is enforced, so the result is negative when right is less than
        // left (left 40, right 10 gives -30).
        return this.right - this.left
    }

    /**
     * Tells whether both the height and the width are zero.
     *
     * @return `true` if height and width are both zero and `false` otherwise.
     */
    fun isEmpty(): Boolean {
        // Both sides must be zero, so a rectangle of width 0 and height 10 is not empty here.
        return this.height() == 0 && this.width() == 0
    }

    /**
     * Instance of `Rect` corresponding to these bounds.
     */
    fun toRect(): Rect {
        return Rect(this.left, this.top, this.right, this.bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Bounds

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, in the same order, so equal bounds
        // always hash alike.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return "${Bounds::class.java.simpleName} { [${this.left},${this.top},${this.right},${this.bottom}] }"
    }
}
