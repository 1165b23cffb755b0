package app.util4

// 描述   : 插值
object Interpolation {
    /**
     * 线性插值
     * @param start 起始值
     * @param end 结束值
     * @param fraction 插值系数，为 0 时返回 start，为 1 时返回 end
     * @return start 与 end 之间按 fraction 插值的结果
     */
    @JvmStatic
    fun lerp(start: Float, end: Float, fraction: Float): Float {
        // Values of fraction outside 0..1 extrapolate past the ends, e.g. lerp(0, 10, 1.5) gives 15.
        return start * (1 - fraction) + end * fraction
    }
}
