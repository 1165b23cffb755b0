/*
 * Finds a rectangular two-dimensional barcode in a black-and-white BitMatrix and samples its
 * modules into a new grid. detect takes the four points from the white-rectangle search and
 * reorders them with orderCorners and then orientCorners. It replaces the last point with one
 * estimated by findFourthCorner and shifts all four onto module centres in computeDimensionPoints.
 * Module counts come from countTransitions, which counts black/white changes along a pixel line,
 * and are rounded up to even numbers before sampleGrid maps the quadrilateral onto a dimensionX by
 * dimensionY grid.
 */
package app.qrcode;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class QrCodeDetector {
    private final BitMatrix image;
    /**
     * Creating this detector is the only step in the constructor that can throw NotFoundException.
     */
    private final WhiteRectangleDetector sampler;

    public QrCodeDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.sampler = new WhiteRectangleDetector(image);
    }

    public final DetectorResult detect() throws NotFoundException {
        // Corners pass through orderCorners and then orientCorners; the fourth entry is then
        // discarded and re-estimated from the other three, and a null estimate ends in
        // NotFoundException.
        ResultPoint[] corners = this.orientCorners(this.orderCorners(this.sampler.detect()));
        corners[3] = this.findFourthCorner(corners);
        if (corners[3] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint[] points = this.computeDimensionPoints(corners);
        ResultPoint topLeft = points[0];
        ResultPoint bottomLeft = points[1];
        ResultPoint bottomRight = points[2];
        ResultPoint topRight = points[3];
        // Transition counts plus one give the module counts: 17 transitions gives 18 and stays,
        // while 18 gives 19 and is bumped to 20 below.
        int dimensionX = this.countTransitions(topLeft, topRight) + 1;
        int dimensionY = this.countTransitions(bottomRight, topRight) + 1;
        // Dimensions are always even
        if ((dimensionX & 1) == 1) {
            ++dimensionX;
        }
        if ((dimensionY & 1) == 1) {
            ++dimensionY;
        }
        // Nearly square symbols are sampled as square
        if (dimensionX * 4 < dimensionY * 7 && dimensionY * 4 < dimensionX * 7) {
            // Neither side may reach 7/4 of the other: 12 and 20 pass (48 < 140, 80 < 84) and both
            // become 20, while 12 and 22 fail (88 is not below 84) and stay rectangular.
            dimensionX = Math.max(dimensionX, dimensionY);
            dimensionY = dimensionX;
        }
        BitMatrix bits = sampleGrid(this.image, topLeft, bottomLeft, bottomRight, topRight, dimensionX, dimensionY);
        return new DetectorResult(bits, new ResultPoint[]{topLeft, bottomLeft, bottomRight, topRight});
    }

    /**
     * Keeps the order or rotates it one step left. Two probes sit a short way in from each end of
     * the corners[1]–corners[2] side, with a step of 4 × (transitions from corners[0] to
     * corners[3] + 1). The order is kept only when the probe near corners[1] sees fewer
     * transitions to corners[0] than the probe near corners[2] sees to corners[3]; ties rotate.
     * The given array is overwritten and returned.
     */
    private ResultPoint[] orientCorners(ResultPoint[] corners) {
        ResultPoint corner0 = corners[0];
        ResultPoint corner1 = corners[1];
        ResultPoint corner2 = corners[2];
        ResultPoint corner3 = corners[3];
        int midToCornerDiff = this.countTransitions(corner0, corner3);
        ResultPoint rotatedCorner;
        ResultPoint reverseCorner;
        rotatedCorner = midpointAt(corner1, corner2, (midToCornerDiff + 1) << 2);
        reverseCorner = midpointAt(corner2, corner1, (midToCornerDiff + 1) << 2);
        if (this.countTransitions(rotatedCorner, corner0) < this.countTransitions(reverseCorner, corner3)) {
            corners[0] = corner0;
            corners[1] = corner1;
            corners[2] = corner2;
            corners[3] = corner3;
        } else {
            corners[0] = corner1;
            corners[1] = corner2;
            corners[2] = corner3;
            corners[3] = corner0;
        }
        return corners;
    }

    /**
     * Treats the points as the cycle corners[0], corners[1], corners[3], corners[2] and returns a
     * new array holding a rotation of it. Tracing each comparison, a side with the fewest
     * transitions ends up between entries 1 and 2; for example, when corners[1]→corners[3] is
     * strictly smallest the result is corners[0], corners[1], corners[3], corners[2].
     */
    private ResultPoint[] orderCorners(ResultPoint[] corners) {
        ResultPoint topLeft = corners[0];
        ResultPoint topRight = corners[1];
        ResultPoint bottomLeft = corners[3];
        ResultPoint rotatedBottomLeft = corners[2];
        int topLeftToTopRight = this.countTransitions(topLeft, topRight);
        int topRightToBottomLeft = this.countTransitions(topRight, bottomLeft);
        int bottomLeftToBottomRight = this.countTransitions(bottomLeft, rotatedBottomLeft);
        int bottomRightToTopLeft = this.countTransitions(rotatedBottomLeft, topLeft);
        ResultPoint[] reorderedCorners;
        // Start from the side with the fewest transitions
        reorderedCorners = new ResultPoint[]{rotatedBottomLeft, topLeft, topRight, bottomLeft};
        if (topLeftToTopRight > topRightToBottomLeft) {
            reorderedCorners[0] = topLeft;
            reorderedCorners[1] = topRight;
            reorderedCorners[2] = bottomLeft;
            reorderedCorners[3] = rotatedBottomLeft;
            // Keeps the smaller of the first two side counts as the running minimum.
            topLeftToTopRight = topRightToBottomLeft;
        }
        if (topLeftToTopRight > bottomLeftToBottomRight) {
            reorderedCorners[0] = topRight;
            reorderedCorners[1] = bottomLeft;
            reorderedCorners[2] = rotatedBottomLeft;
            reorderedCorners[3] = topLeft;
        } else {
            // Carries the running minimum into bottomLeftToBottomRight for the last comparison.
            bottomLeftToBottomRight = topLeftToTopRight;
        }
        if (bottomLeftToBottomRight > bottomRightToTopLeft) {
            reorderedCorners[0] = bottomLeft;
            reorderedCorners[1] = rotatedBottomLeft;
            reorderedCorners[2] = topLeft;
            reorderedCorners[3] = topRight;
        }
        return reorderedCorners;
    }

    /**
     * Re-estimates corners[3] from the other three. Each candidate starts at corners[3] and steps
     * one module along a side direction, taken from corners[1] toward corners[2] or toward
     * corners[0]. The module is that side vector divided by (transitions + 1); a 100-pixel side
     * with 9 transitions gives a 10-pixel step. Returns null only when neither candidate lies
     * inside the image.
     */
    private ResultPoint findFourthCorner(ResultPoint[] corners) {
        ResultPoint corner32 = corners[0];
        ResultPoint corner0 = corners[1];
        ResultPoint corner1 = corners[2];
        ResultPoint corner2 = corners[3];
        int transitionsX0X2 = this.countTransitions(corner32, corner2);
        int transitionsX1X2 = this.countTransitions(corner0, corner2);
        ResultPoint point321 = midpointAt(corner32, corner0, ((transitionsX1X2 + 1) << 2));
        ResultPoint point320 = midpointAt(corner1, corner0, ((transitionsX0X2 + 1) << 2));
        int transitionsX11 = this.countTransitions(point321, corner2);
        int transitionsX10 = this.countTransitions(point320, corner2);
        float x00 = corner2.getX() + (corner1.getX() - corner0.getX()) / (transitionsX11 + 1);
        float y01 = corner2.getY() + (corner1.getY() - corner0.getY()) / (transitionsX11 + 1);
        float x10 = corner2.getX() + (corner32.getX() - corner0.getX()) / (transitionsX10 + 1);
        float y10 = corner2.getY() + (corner32.getY() - corner0.getY()) / (transitionsX10 + 1);
        ResultPoint point01;
        ResultPoint point10;
        point01 = new ResultPoint(x00, y01);
        point10 = new ResultPoint(x10, y10);
        // When exactly one candidate is inside the image it is used; when both are, the one with
        // more transitions from the two probe points wins, and ties go to point10.
        if (!isInside(point01)) {
            if (this.isInside(point10)) {
                return point10;
            } else {
                return null;
            }
        } else if (!this.isInside(point10)) {
            return point01;
        } else {
            int transitionsX13 = this.countTransitions(point321, point01);
            int transitionsX12 = this.countTransitions(point320, point01);
            int transitionsY10 = this.countTransitions(point321, point10);
            int transitionsY00 = this.countTransitions(point320, point10);
            if ((transitionsX13 + transitionsX12) > (transitionsY10 + transitionsY00)) {
                return point01;
            }
            return point10;
        }
    }

    /**
     * Walks the Bresenham line between the points and counts changes in pixel colour. Axes are
     * swapped for steep lines so x advances one pixel per step, and coordinates are truncated to
     * ints. The end pixel is never read, and identical truncated points give 0. Example: pixels
     * black, black, white, white, black before the end give 2.
     */
    private int countTransitions(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int tmp = fromX;
            fromX = fromY;
            fromY = tmp;
            tmp = toX;
            toX = toY;
            toY = tmp;
        }
        int dX = Math.abs(toX - fromX);
        int dY = Math.abs(toY - fromY);
        int error = -dX / 2;
        int xStep = fromX < toX ? 1 : -1;
        int yStep = fromY < toY ? 1 : -1;
        boolean inBlack = this.image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        int transitionsCount = 0;
        int y = fromY;
        for (int x = fromX; x != toX; x += xStep) {
            boolean isBlack = this.image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                ++transitionsCount;
                inBlack = isBlack;
            }

            error += dY;
            // When the accumulated error passes zero the minor axis moves one pixel; reaching toY
            // on that axis stops the walk early.
            if (error > 0) {
                if (y == toY) {
                    break;
                }

                y += yStep;
                error -= dX;
            }
        }

        return transitionsCount;
    }

    /**
     * Returns the point 1/(step+1) of the way from start to end; callers pass steps such as 4 ×
     * (n+1), so with n = 9 the point lies 1/41 of the way along.
     */
    private static ResultPoint midpointAt(ResultPoint start, ResultPoint end, int step) {
        float x0 = start.getX();
        float y0 = start.getY();
        float x1 = end.getX();
        float y1 = end.getY();
        return new ResultPoint(x0 + (x1 - x0) / (step + 1), y0 + (y1 - y0) / (step + 1));
    }

    /**
     * Moves the corners from the symbol's outer edge onto the centres of its corner modules. Two
     * module counts come from probe points, plus one, rounded up to even. Each corner is first
     * pushed one pixel outward from the centroid, then moved 1/(4k+1) of the way along one
     * adjacent side and then the other, k being those counts. Entry i of the result comes from
     * input entry i.
     */
    private ResultPoint[] computeDimensionPoints(ResultPoint[] corners) {
        ResultPoint topLeft = corners[0];
        ResultPoint topRight = corners[1];
        ResultPoint bottomRight = corners[2];
        ResultPoint bottomLeft = corners[3];
        int transitionsX0X2 = this.countTransitions(topLeft, bottomLeft);
        int transitionsX10 = this.countTransitions(bottomRight, bottomLeft);
        ResultPoint midpoint0;
        ResultPoint sideMidpoint;
        midpoint0 = midpointAt(topLeft, topRight, (transitionsX10 + 1) << 2);
        sideMidpoint = midpointAt(bottomRight, topRight, (transitionsX0X2 + 1) << 2);
        int transitionsX01 = this.countTransitions(midpoint0, bottomLeft) + 1;
        int transitionsX11 = this.countTransitions(sideMidpoint, bottomLeft) + 1;
        // Example: 9 transitions gives 10 and stays; 10 gives 11 and becomes 12.
        if (transitionsX01 % 2 == 1) {
            ++transitionsX01;
        }

        if (transitionsX11 % 2 == 1) {
            ++transitionsX11;
        }

        float xOff = 0.0F;
        float yOff = 0.0F;
        xOff += topLeft.getX();
        yOff += topLeft.getY();
        xOff += topRight.getX();
        yOff += topRight.getY();
        xOff += bottomRight.getX();
        yOff += bottomRight.getY();
        xOff += bottomLeft.getX();
        yOff += bottomLeft.getY();
        xOff /= 4.0F;
        yOff /= 4.0F;
        // Move each corner one pixel away from the centre before shifting to module centres
        ResultPoint movedTopLeft = offsetPoint(topLeft, xOff, yOff);
        ResultPoint movedTopRight = offsetPoint(topRight, xOff, yOff);
        ResultPoint movedBottomRight = offsetPoint(bottomRight, xOff, yOff);
        ResultPoint movedBottomLeft = offsetPoint(bottomLeft, xOff, yOff);
        midpoint0 = midpointAt(movedTopLeft, movedTopRight, 4 * transitionsX11);
        return new ResultPoint[]{
                midpointAt(midpoint0, movedBottomLeft, 4 * transitionsX01),
                midpointAt(midpointAt(movedTopRight, movedTopLeft, 4 * transitionsX11), movedBottomRight, 4 * transitionsX01),
                midpointAt(midpointAt(movedBottomRight, movedBottomLeft, 4 * transitionsX11), movedTopRight, 4 * transitionsX01),
                midpointAt(midpointAt(movedBottomLeft, movedBottomRight, 4 * transitionsX11), movedTopLeft, 4 * transitionsX01)};
    }

    /**
     * Pushes a point one pixel further from the centre on each axis; a coordinate exactly equal to
     * the centre moves in the positive direction.
     */
    private static ResultPoint offsetPoint(ResultPoint point, float centerX, float centerY) {
        float x = point.getX();
        float y = point.getY();
        if (x < centerX) {
            x -= 1.0F;
        } else {
            x += 1.0F;
        }

        if (y < centerY) {
            y -= 1.0F;
        } else {
            y += 1.0F;
        }

        return new ResultPoint(x, y);
    }

    /**
     * x may be 0 but y must be strictly positive, and each must be below the image width or
     * height.
     */
    private boolean isInside(ResultPoint point) {
        return point.getX() >= 0.0F && point.getX() < (float) this.image.getWidth() && point.getY() > 0.0F && point.getY() < (float) this.image.getHeight();
    }

    /**
     * Arguments bind by position, so with detect's call the grid corners (0.5, 0.5), (dimensionX −
     * 0.5, 0.5), (dimensionX − 0.5, dimensionY − 0.5) and (0.5, dimensionY − 0.5) take detect's
     * topLeft, topRight, bottomRight and bottomLeft in turn.
     */
    private static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft, ResultPoint bottomRight, int dimensionX, int dimensionY) throws NotFoundException {

        GridSampler gridSampler;
        gridSampler = GridSampler.getInstance();

        return gridSampler.sampleGrid(image, dimensionX, dimensionY, 0.5F, 0.5F, ((float) dimensionX - 0.5F), 0.5F, ((float) dimensionX - 0.5F), ((float) dimensionY - 0.5F), 0.5F, ((float) dimensionY - 0.5F), topLeft.getX(), topLeft.getY(), bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY(), topRight.getX(), topRight.getY());
    }
}
