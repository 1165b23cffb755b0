package app.util4

// 描述   : 插值
object Interpolation {
    /**
     * 线性插值
     * @param val1 起始值
     * @param val2 结束值
     * @param valMax 插值系数，为 0 时返回 val1，为 1 时返回 val2
     * @return val1 与 val2 之间按 valMax 插值的结果
     */
    @JvmStatic
    fun lerp(val1: Float, val2: Float, valMax: Float): Float {
        // Values of valMax outside 0..1 extrapolate past the ends, e.g. lerp(0, 10, 1.5) gives 15.
        return val1 * (1 - valMax) + val2 * valMax
    }
}
