package com.zallalin.aplication.template.helpers.curves;

import android.graphics.PointF;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * Builds tone-curve filters for red, green and blue. Each curve is a list of (input, output)
 * points given on the 0..255 scale and divided by 255f, so the filter gets values in 0..1.
 */
public class CurveHelper {

    /**
     * Top of the 0..255 channel scale that the control points are written in. The point arrays
     * write the literal 255f instead of reading this field, so changing it alters none of the
     * curves.
     */
    public final float LIMIT = 255;

    /**
     * Returns a new list holding a fresh filter from each factory method, so callers never share
     * filter instances across calls. A filter's position is the order of the add calls below, so
     * reordering them changes which filter sits at each index.
     */
    public ArrayList<GPUImageFilter> getFilters(){

        // Built from scratch on every call; nothing is cached between calls.
        ArrayList<GPUImageFilter> arrayFilters = new ArrayList<>();
        // Entries are not sorted by name, and the list position is the only order this method
        // gives.
        arrayFilters.add( walderFilter() );
        arrayFilters.add( mare9Filter() );
        arrayFilters.add( mare3Filter() );
        arrayFilters.add( mare13Filter() );
        arrayFilters.add( mare21Filter() );
        arrayFilters.add( riseFilter() );
        arrayFilters.add( mare5Filter() );
        arrayFilters.add( f1977Filter() );
        arrayFilters.add( mare12Filter() );
        arrayFilters.add( earlyBirdFilter() );
        arrayFilters.add( toasterFilter() );
        arrayFilters.add( hudsonFilter() );
        arrayFilters.add( sutroFilter() );
        arrayFilters.add( mare11Filter() );
        arrayFilters.add( mare15Filter() );
        arrayFilters.add( mare7Filter() );
        arrayFilters.add( amaroFilter() );
        arrayFilters.add( mayfairFilter() );
        arrayFilters.add( valenciaFilter() );
        arrayFilters.add( xProFilter() );
        arrayFilters.add( sierraFilter() );
        arrayFilters.add( loFiFilter() );
        arrayFilters.add( brannanFilter() );
        arrayFilters.add( hefeFilter() );
        arrayFilters.add( nashvilleFilter() );
        arrayFilters.add( kelvinFilter() );
        arrayFilters.add( mare1Filter() );
        arrayFilters.add( mare2Filter() );
        arrayFilters.add( willowFilter() );
        arrayFilters.add( mare4Filter() );
        arrayFilters.add( mare6Filter() );
        arrayFilters.add( mare8Filter() );
        arrayFilters.add( mare10Filter() );
        arrayFilters.add( mare16Filter() );
        arrayFilters.add( mare14Filter() );
        return arrayFilters;
    }

    /**
     * Each factory method returns a new filter with all three channel curves set. Within each
     * array the points are listed with x ascending; keep that order when adding or moving points.
     */
    public GPUImageToneCurveFilter amaroFilter() {

        // The filter is created unconfigured; the three setter calls below supply its curves.
        GPUImageToneCurveFilter amaroFilter = new GPUImageToneCurveFilter();

        // The 'f' makes every division a float division. Written as 30 / 255 it would be integer
        // division and give 0, which would collapse every point except the x = 255 ones onto 0.
        amaroFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 19 / 255f),
                new PointF(30 / 255f, 62 / 255f),
                new PointF(82 / 255f, 148 / 255f),
                new PointF(128 / 255f, 188 / 255f),
                new PointF(145 / 255f, 200 / 255f),
                new PointF(255 / 255f, 250 / 255f),
        });

        // Green keeps black at 0 but raises the midtones: input 115 (≈ 0.451) maps to 188 (≈
        // 0.737).
        amaroFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(48 / 255f, 72 / 255f),
                new PointF(115 / 255f, 188 / 255f),
                new PointF(160 / 255f, 220 / 255f),
                new PointF(233 / 255f, 245 / 255f),
                new PointF(255 / 255f, 250/ 255f),
        });

        // Blue has seven points; a channel may have a different number of points from the others.
        amaroFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 25 / 255f),
                new PointF(35 / 255f, 80 / 255f),
                new PointF(106 / 255f, 175 / 255f),
                new PointF(151 / 255f, 188 / 255f),
                new PointF(215 / 255f, 215 / 255f),
                new PointF(240 / 255f, 235 / 255f),
                new PointF(255 / 255f, 245 / 255f),
        });

        return amaroFilter;
    }

    public GPUImageToneCurveFilter mayfairFilter() {

        GPUImageToneCurveFilter mayfairFilter = new GPUImageToneCurveFilter();
        // The last red point is at x = 254, not 255, so the curve's top end is set one step below
        // full input.
        mayfairFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 30 / 255f),
                new PointF(85 / 255f, 110 / 255f),
                new PointF(125 / 255f, 170 / 255f),
                new PointF(221 / 255f, 232 / 255f),
                new PointF(254 / 255f, 242 / 255f),
        });

        // Green rises from 15 to 230, so output never reaches full black or full white at the
        // ends.
        mayfairFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 15 / 255f),
                new PointF(40 / 255f, 55 / 255f),
                new PointF(80 / 255f, 95 / 255f),
                new PointF(142 / 255f, 196 / 255f),
                new PointF(188 / 255f, 215 / 255f),
                new PointF(255 / 255f, 230/ 255f),
        });

        // Blue peaks at 230 near input 235 and then falls to 225 at 255, so the brightest blue
        // input comes out slightly darker than a little below it.
        mayfairFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 15 / 255f),
                new PointF(45 / 255f, 60 / 255f),
                new PointF(85 / 255f, 115 / 255f),
                new PointF(135 / 255f, 185 / 255f),
                new PointF(182 / 255f, 215 / 255f),
                new PointF(235 / 255f, 230 / 255f),
                new PointF(255 / 255f, 225 / 255f),
        });

        return mayfairFilter;
    }

    public GPUImageToneCurveFilter riseFilter() {

        GPUImageToneCurveFilter riseFilter = new GPUImageToneCurveFilter();
        // Red is lifted across the range: 30 → 70 and 130 → 192, while 255 still maps to 255.
        riseFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 25 / 255f),
                new PointF(30 / 255f, 70 / 255f),
                new PointF(130 / 255f, 192 / 255f),
                new PointF(170 / 255f, 200 / 255f),
                new PointF(233 / 255f, 233 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Green follows red closely, with black raised to 25/255 ≈ 0.098.
        riseFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 25 / 255f),
                new PointF(30 / 255f, 72 / 255f),
                new PointF(65 / 255f, 118 / 255f),
                new PointF(100 / 255f, 158 / 255f),
                new PointF(152 / 255f, 195/ 255f),
                new PointF(210 / 255f, 230 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Blue black is raised further, to 35/255 ≈ 0.137. At input 220 the output 214 falls just
        // below the identity line.
        riseFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 35 / 255f),
                new PointF(40 / 255f, 75 / 255f),
                new PointF(82 / 255f, 124 / 255f),
                new PointF(120 / 255f, 162 / 255f),
                new PointF(175 / 255f, 188 / 255f),
                new PointF(220 / 255f, 214 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        return riseFilter;
    }

    public GPUImageToneCurveFilter hudsonFilter() {

        GPUImageToneCurveFilter hudsonFilter = new GPUImageToneCurveFilter();
        // Red black is raised to 35; input 124 maps to 165, roughly 0.486 → 0.647 on the 0..1
        // scale.
        hudsonFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 35 / 255f),
                new PointF(42 / 255f, 68 / 255f),
                new PointF(85 / 255f, 115 / 255f),
                new PointF(124 / 255f, 165 / 255f),
                new PointF(170 / 255f, 200 / 255f),
                new PointF(215 / 255f, 228 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Green keeps both ends fixed (0 → 0 and 255 → 255) and lifts only the points between
        // them.
        hudsonFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(45 / 255f, 60 / 255f),
                new PointF(102 / 255f, 135 / 255f),
                new PointF(140 / 255f, 182 / 255f),
                new PointF(192 / 255f, 215/ 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Blue lifts shadows and midtones strongly (24 → 42, 105 → 170) and caps white at 245.
        hudsonFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(24 / 255f, 42 / 255f),
                new PointF(60 / 255f, 100 / 255f),
                new PointF(105 / 255f, 170 / 255f),
                new PointF(145 / 255f, 208 / 255f),
                new PointF(210 / 255f, 235 / 255f),
                new PointF(255 / 255f, 245 / 255f),
        });

        return hudsonFilter;
    }

    public GPUImageToneCurveFilter valenciaFilter() {

        GPUImageToneCurveFilter valenciaFilter = new GPUImageToneCurveFilter();
        // Red highlights are pulled below identity: 228 → 224 and 255 → 240.
        valenciaFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 20 / 255f),
                new PointF(50 / 255f, 80 / 255f),
                new PointF(85 / 255f, 120 / 255f),
                new PointF(128 / 255f, 162 / 255f),
                new PointF(228 / 255f, 224 / 255f),
                new PointF(255 / 255f, 240 / 255f),
        });

        // Green dips below identity near black (18 → 12) and then rises above it from 60 upward.
        valenciaFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(18 / 255f, 12 / 255f),
                new PointF(60 / 255f, 70 / 255f),
                new PointF(104 / 255f, 128 / 255f),
                new PointF(148 / 255f, 178/ 255f),
                new PointF(212 / 255f, 224 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Blue raises black to 20 and lowers white to 230, which narrows blue's output range to
        // 210 of 255 steps.
        valenciaFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 20 / 255f),
                new PointF(42 / 255f, 62 / 255f),
                new PointF(80 / 255f, 104 / 255f),
                new PointF(124 / 255f, 144 / 255f),
                new PointF(170 / 255f, 182 / 255f),
                new PointF(220 / 255f, 210 / 255f),
                new PointF(255 / 255f, 230 / 255f),
        });

        return valenciaFilter;
    }

    public GPUImageToneCurveFilter xProFilter() {

        // The local name differs from the method name; only the returned object matters.
        GPUImageToneCurveFilter proFilter = new GPUImageToneCurveFilter();
        // Red falls below identity in the shadows (42 → 28) and rises above it past 148 (148 →
        // 160), which raises contrast.
        proFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(42 / 255f, 28 / 255f),
                new PointF(105 / 255f, 100 / 255f),
                new PointF(148 / 255f, 160 / 255f),
                new PointF(185 / 255f, 208 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Green has the same kind of S-shape as red: 40 → 25 in the shadows and 212 → 230 in the
        // highlights.
        proFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(40 / 255f, 25 / 255f),
                new PointF(85 / 255f, 75 / 255f),
                new PointF(125 / 255f, 130/ 255f),
                new PointF(165 / 255f, 180 / 255f),
                new PointF(212 / 255f, 230 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Blue runs the other way from red and green: black is raised to 30 and white lowered to
        // 222, which flattens blue contrast.
        proFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 30 / 255f),
                new PointF(40 / 255f, 58 / 255f),
                new PointF(82 / 255f, 90 / 255f),
                new PointF(125 / 255f, 125 / 255f),
                new PointF(170 / 255f, 160 / 255f),
                new PointF(235 / 255f, 210 / 255f),
                new PointF(255 / 255f, 222 / 255f),
        });

        return proFilter;
    }

    public GPUImageToneCurveFilter sierraFilter() {

        GPUImageToneCurveFilter sierraFilter = new GPUImageToneCurveFilter();
        // Red black is raised to 10 and white lowered to 245; the midtones are lifted (105 → 155).
        sierraFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 10 / 255f),
                new PointF(48 / 255f, 88 / 255f),
                new PointF(105 / 255f, 155 / 255f),
                new PointF(130 / 255f, 180 / 255f),
                new PointF(190 / 255f, 212 / 255f),
                new PointF(232 / 255f, 234 / 255f),
                new PointF(255 / 255f, 245 / 255f),
        });

        // Green crosses below identity near 218 (218 → 210) and ends at 230.
        sierraFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(38 / 255f, 72 / 255f),
                new PointF(85 / 255f, 124 / 255f),
                new PointF(124 / 255f, 160 / 255f),
                new PointF(172 / 255f, 186 / 255f),
                new PointF(218 / 255f, 210 / 255f),
                new PointF(255 / 255f, 230 / 255f),
        });

        // Blue is compressed to the 30..218 output range.
        sierraFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 30 / 255f),
                new PointF(45 / 255f, 82 / 255f),
                new PointF(95 / 255f, 132/ 255f),
                new PointF(138 / 255f, 164 / 255f),
                new PointF(176 / 255f, 182 / 255f),
                new PointF(210 / 255f, 200 / 255f),
                new PointF(255 / 255f, 218 / 255f),
        });

        return sierraFilter;
    }

    /**
     * Same structure as the other factory methods, with five points on each channel.
     */
    public GPUImageToneCurveFilter willowFilter() {

        GPUImageToneCurveFilter willowFilter = new GPUImageToneCurveFilter();
        // Every channel starts at 30, so black comes out as an even dark grey rather than a colour
        // cast.
        willowFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 30 / 255f),
                new PointF(68 / 255f, 105 / 255f),
                new PointF(95 / 255f, 145 / 255f),
                new PointF(175 / 255f, 215 / 255f),
                new PointF(255 / 255f, 240 / 255f),
        });

        willowFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 30 / 255f),
                new PointF(55 / 255f, 85 / 255f),
                new PointF(105 / 255f, 160 / 255f),
                new PointF(198 / 255f, 210 / 255f),
                new PointF(255 / 255f, 230 / 255f),
        });

        // Only blue reaches 255 at the top, so white comes out with a blue tint.
        willowFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 30 / 255f),
                new PointF(40 / 255f, 70 / 255f),
                new PointF(112 / 255f, 165 / 255f),
                new PointF(195 / 255f, 215 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        return willowFilter;
    }

    public GPUImageToneCurveFilter loFiFilter() {

        GPUImageToneCurveFilter loFiFilter = new GPUImageToneCurveFilter();
        // Red is an S-curve: 40 → 20 darkens shadows and 230 → 245 brightens highlights.
        loFiFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(40 / 255f, 20 / 255f),
                new PointF(88 / 255f, 80 / 255f),
                new PointF(128 / 255f, 150/ 255f),
                new PointF(170 / 255f, 200 / 255f),
                new PointF(230 / 255f, 245 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Green has a point close to identity at 105 → 105 between a darkened 90 → 70 and a
        // brightened 148 → 180, so the curve is steep across that span.
        loFiFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(35 / 255f, 15 / 255f),
                new PointF(90 / 255f, 70/ 255f),
                new PointF(105 / 255f, 105/ 255f),
                new PointF(148 / 255f, 180 / 255f),
                new PointF(188 / 255f, 218/ 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Blue follows the same S-shape, crossing identity between 100 → 95 and 130 → 155.
        loFiFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(62 / 255f, 50 / 255f),
                new PointF(100 / 255f, 95 / 255f),
                new PointF(130 / 255f, 155 / 255f),
                new PointF(150 / 255f, 182 / 255f),
                new PointF(190 / 255f, 220 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        return loFiFilter;
    }

    public GPUImageToneCurveFilter earlyBirdFilter() {

        GPUImageToneCurveFilter earlyBirdFilter = new GPUImageToneCurveFilter();
        // Red raises black to 25 and lifts the midtones (120 → 180).
        earlyBirdFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 25 / 255f),
                new PointF(45 / 255f, 80 / 255f),
                new PointF(85 / 255f, 135 / 255f),
                new PointF(120 / 255f, 180 / 255f),
                new PointF(230 / 255f, 240 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Green keeps black at 0 and lowers white to 240.
        earlyBirdFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(40 / 255f, 55 / 255f),
                new PointF(88 / 255f, 112 / 255f),
                new PointF(132 / 255f, 172 / 255f),
                new PointF(168 / 255f, 198 / 255f),
                new PointF(215 / 255f, 218 / 255f),
                new PointF(255 / 255f, 240 / 255f),
        });

        // Blue caps at 210 for full input, which reduces blue in the highlights.
        earlyBirdFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 18 / 255f),
                new PointF(42 / 255f, 58 / 255f),
                new PointF(90 / 255f, 102 / 255f),
                new PointF(120 / 255f, 130 / 255f),
                new PointF(164 / 255f, 170 / 255f),
                new PointF(212 / 255f, 195 / 255f),
                new PointF(255 / 255f, 210 / 255f),
        });

        return earlyBirdFilter;
    }

    public GPUImageToneCurveFilter sutroFilter() {

        GPUImageToneCurveFilter sutroFilter = new GPUImageToneCurveFilter();
        // Red stays near identity through the midtones (90 → 92) and lowers white to 235.
        sutroFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(40 / 255f, 35 / 255f),
                new PointF(90 / 255f, 92 / 255f),
                new PointF(145 / 255f, 155 / 255f),
                new PointF(235 / 255f, 230 / 255f),
                new PointF(255 / 255f, 235 / 255f),
        });

        // Green sits below identity at every interior point, so the channel is darkened overall.
        sutroFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(60 / 255f, 50 / 255f),
                new PointF(155 / 255f, 140 / 255f),
                new PointF(210 / 255f, 188 / 255f),
                new PointF(255 / 255f, 225 / 255f),
        });

        // Blue stays at identity up to 80 → 80 and then drops below it (182 → 145).
        sutroFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(80 / 255f, 80 / 255f),
                new PointF(128 / 255f, 112/ 255f),
                new PointF(182 / 255f, 145 / 255f),
                new PointF(255 / 255f, 220 / 255f),
        });

        return sutroFilter;
    }

    public GPUImageToneCurveFilter brannanFilter() {

        // The local name differs from the method name; only the returned object matters.
        GPUImageToneCurveFilter branFilter = new GPUImageToneCurveFilter();
        // Red raises black to 35 and rises steeply above 125 (175 → 230).
        branFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 35 / 255f),
                new PointF(40/ 255f, 50 / 255f),
                new PointF(125/ 255f, 165/ 255f),
                new PointF(175/ 255f, 230/ 255f),
                new PointF(255/ 255f, 255 / 255f),
        });

        // Green dips below identity at 65 → 50 and then climbs above it (180 → 220).
        branFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(65/ 255f, 50/ 255f),
                new PointF(92/ 255f, 102/ 255f),
                new PointF(180/ 255f, 220/ 255f),
                new PointF(255/ 255f, 255 / 255f),
        });

        // Blue raises black to 35 and barely moves between 225 → 230 and 255 → 232, so the top of
        // the range is almost flat.
        branFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 35 / 255f),
                new PointF(62/ 255f, 62/ 255f),
                new PointF(88/ 255f, 95/ 255f),
                new PointF(132/ 255f, 158/ 255f),
                new PointF(225/ 255f, 230/ 255f),
                new PointF(255/ 255f, 232 / 255f),
        });

        return branFilter;
    }

    public GPUImageToneCurveFilter toasterFilter() {

        GPUImageToneCurveFilter toasterFilter = new GPUImageToneCurveFilter();
        // Red black is raised to 120/255 ≈ 0.47, so even pure black comes out with strong red.
        toasterFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 120 / 255f),
                new PointF(50 / 255f, 160 / 255f),
                new PointF(105 / 255f, 198 / 255f),
                new PointF(145 / 255f, 215 / 255f),
                new PointF(190 / 255f, 230 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Green uses only four points, so the curve has fewer bends than the other channels.
        toasterFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(22 / 255f, 60 / 255f),
                new PointF(125/ 255f, 180 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Blue raises black to 50 and lowers white to 210.
        toasterFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 50 / 255f),
                new PointF(40 / 255f, 60 / 255f),
                new PointF(80 / 255f, 102 / 255f),
                new PointF(122 / 255f, 148 / 255f),
                new PointF(185 / 255f, 185 / 255f),
                new PointF(255 / 255f, 210 / 255f),
        });

        return toasterFilter;
    }

    public GPUImageToneCurveFilter walderFilter() {

        GPUImageToneCurveFilter walderFilter = new GPUImageToneCurveFilter();
        // Red is lifted in the midtones (85 → 125, 122 → 180) and keeps 255 → 255.
        walderFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 12 / 255f),
                new PointF(40 / 255f, 44 / 255f),
                new PointF(85 / 255f, 125 / 255f),
                new PointF(122 / 255f, 180 / 255f),
                new PointF(170 / 255f, 220 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Green raises black to 35 and ends at 245.
        walderFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 35 / 255f),
                new PointF(40 / 255f, 78 / 255f),
                new PointF(90 / 255f, 140 / 255f),
                new PointF(130 / 255f, 188/ 255f),
                new PointF(175 / 255f, 215/ 255f),
                new PointF(255 / 255f, 245/ 255f),
        });

        // Blue black is raised to 85/255 ≈ 0.333, a strong blue cast in the shadows.
        walderFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 85 / 255f),
                new PointF(85 / 255f, 150 / 255f),
                new PointF(130 / 255f, 170 / 255f),
                new PointF(165 / 255f, 185 / 255f),
                new PointF(255 / 255f, 220 / 255f),
        });

        return walderFilter;
    }

    public GPUImageToneCurveFilter hefeFilter() {

        GPUImageToneCurveFilter hefeFilter = new GPUImageToneCurveFilter();
        // Red has a single interior bend: 60 → 55 below identity and 130 → 155 above it.
        hefeFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(60 / 255f, 55 / 255f),
                new PointF(130 / 255f, 155 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // The green point 125 → 125 sits on the identity line, between a darkened shadow point and
        // a fixed white.
        hefeFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(65 / 255f, 40 / 255f),
                new PointF(125 / 255f, 125/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Blue sits below identity at every interior point and ends at 240.
        hefeFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(65 / 255f, 30 / 255f),
                new PointF(125 / 255f, 105 / 255f),
                new PointF(170 / 255f, 165 / 255f),
                new PointF(255 / 255f, 240 / 255f),
        });

        return hefeFilter;
    }

    public GPUImageToneCurveFilter nashvilleFilter() {

        GPUImageToneCurveFilter nashvilleFilter = new GPUImageToneCurveFilter();
        // Red stays near 0 up to input 58 (58 → 25) and then climbs fast, which crushes the
        // shadows.
        nashvilleFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(30 / 255f, 5 / 255f),
                new PointF(58 / 255f, 25 / 255f),
                new PointF(83 / 255f, 85 / 255f),
                new PointF(112 / 255f, 140 / 255f),
                new PointF(190 / 255f, 220/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green ends at 225, so full green input comes out dimmer.
        nashvilleFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(20 / 255f, 5 / 255f),
                new PointF(50/ 255f, 62/ 255f),
                new PointF(132 / 255f, 150 / 255f),
                new PointF(190/ 255f, 205 / 255f),
                new PointF(255 / 255f, 225/ 255f),
        });

        // Blue raises black to 65 and lowers white to 205, a compressed blue range.
        nashvilleFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 65 / 255f),
                new PointF(40 / 255f, 90 / 255f),
                new PointF(85 / 255f, 115 / 255f),
                new PointF(212 / 255f, 185 / 255f),
                new PointF(255 / 255f, 205 / 255f),
        });

        return nashvilleFilter;
    }

    public GPUImageToneCurveFilter f1977Filter() {

        GPUImageToneCurveFilter f1977Filter = new GPUImageToneCurveFilter();
        // Red raises black to 75/255 ≈ 0.294 and caps white at 230.
        f1977Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 75 / 255f),
                new PointF(75 / 255f, 125 / 255f),
                new PointF(145 / 255f, 200 / 255f),
                new PointF(190 / 255f, 220 / 255f),
                new PointF(255 / 255f, 230/ 255f),
        });

        // Green is almost flat over the first two points (0 → 52, 42 → 54), which hides detail in
        // the darkest green shadows.
        f1977Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 52 / 255f),
                new PointF(42 / 255f, 54 / 255f),
                new PointF(110/ 255f, 120/ 255f),
                new PointF(154 / 255f, 168 / 255f),
                new PointF(232/ 255f, 235 / 255f),
                new PointF(255 / 255f, 242/ 255f),
        });

        // Blue peaks at 210 near input 175 and then holds at 208 from 210 to 255, so the brightest
        // blue inputs come out about the same.
        f1977Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 62 / 255f),
                new PointF(65 / 255f, 82 / 255f),
                new PointF(108 / 255f, 132 / 255f),
                new PointF(175 / 255f, 210 / 255f),
                new PointF(210 / 255f, 208 / 255f),
                new PointF(255 / 255f, 208 / 255f),
        });

        return f1977Filter;
    }

    public GPUImageToneCurveFilter kelvinFilter() {

        GPUImageToneCurveFilter kelvinFilter = new GPUImageToneCurveFilter();
        // Red reaches 245 at input 235 and stays at 245 up to 255, so the top end is flat.
        kelvinFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(60 / 255f, 102 / 255f),
                new PointF(110 / 255f, 185/ 255f),
                new PointF(150 / 255f, 220/ 255f),
                new PointF(235 / 255f, 245 / 255f),
                new PointF(255 / 255f, 245/ 255f),
        });

        // Green holds identity up to 68 → 68 and then lifts the upper midtones (190 → 220).
        kelvinFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(68 / 255f, 68 / 255f),
                new PointF(105 / 255f, 120 / 255f),
                new PointF(190/ 255f, 220/ 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        // Blue is pushed down hard in the shadows (88 → 12) and then rises above identity (185 →
        // 212).
        kelvinFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(88 / 255f, 12 / 255f),
                new PointF(145 / 255f, 140 / 255f),
                new PointF(185 / 255f, 212 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return kelvinFilter;
    }

    public GPUImageToneCurveFilter mare1Filter() {

        GPUImageToneCurveFilter mare1Filter = new GPUImageToneCurveFilter();
        // Red lifts the lower midtones (68 → 109) with both ends fixed.
        mare1Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(68 / 255f, 109 / 255f),
                new PointF(139 / 255f, 167/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green dips slightly at 105 → 98 and then rises at 152 → 173.
        mare1Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(105 / 255f, 98 / 255f),
                new PointF(152 / 255f, 173 / 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // With only the two end points, blue is the identity line and stays unchanged.
        mare1Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(255 / 255f, 255 / 255f),
        });

        return mare1Filter;
    }

    public GPUImageToneCurveFilter mare2Filter() {

        GPUImageToneCurveFilter mare2Filter = new GPUImageToneCurveFilter();
        // Red rises to 126 at input 74 and then falls back to 158 at input 188. Both values stay
        // above identity in the shadows; the upper midtones are darkened.
        mare2Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(74 / 255f, 126 / 255f),
                new PointF(188/ 255f, 158/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green is close to identity at 89 → 91 and lifted at 152 → 198.
        mare2Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(89 / 255f, 91 / 255f),
                new PointF(152 / 255f, 198 / 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue lifts the shadows strongly: 53 → 107, about double.
        mare2Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(53/ 255f, 107 / 255f),
                new PointF(106/ 255f, 159/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return mare2Filter;
    }

    public GPUImageToneCurveFilter mare3Filter() {

        GPUImageToneCurveFilter mare3Filter = new GPUImageToneCurveFilter();
        // Red stays below identity at both interior points (97 → 77, 197 → 136).
        mare3Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(97 / 255f, 77 / 255f),
                new PointF(197/ 255f, 136 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green lifts the shadows (74 → 99) and is close to identity at 161 → 159.
        mare3Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(74 / 255f, 99 / 255f),
                new PointF(161/ 255f, 159/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Blue lifts the lower midtones (96 → 141) and lowers the upper ones (194 → 168).
        mare3Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(96 / 255f, 141 / 255f),
                new PointF(194 / 255f, 168 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return mare3Filter;
    }

    public GPUImageToneCurveFilter mare4Filter() {

        GPUImageToneCurveFilter mare4Filter = new GPUImageToneCurveFilter();
        // One interior point; red becomes a single smooth lift peaking near 119 → 141.
        mare4Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(119 / 255f, 141 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green is close to identity at 107 → 112 and lifted more at 164 → 200.
        mare4Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(107 / 255f, 112 / 255f),
                new PointF(164 / 255f, 200 / 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue lifts the shadows (67 → 117) and dips slightly at 177 → 169.
        mare4Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(67/ 255f, 117 / 255f),
                new PointF(177/ 255f, 169/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return mare4Filter;
    }

    public GPUImageToneCurveFilter mare5Filter() {

        GPUImageToneCurveFilter mare5Filter = new GPUImageToneCurveFilter();
        // Each channel here has one interior point, so every curve is a single bend with fixed
        // ends.
        mare5Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(164 / 255f, 185 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green lifts the shadows: 73 → 96.
        mare5Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(73 / 255f, 96 / 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue lifts the lower midtones: 107 → 158.
        mare5Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(107/ 255f, 158 / 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        return mare5Filter;
    }

    public GPUImageToneCurveFilter mare6Filter() {

        GPUImageToneCurveFilter mare6Filter = new GPUImageToneCurveFilter();
        // Red goes from 90 → 67 to 112 → 146 over only 22 input steps, a very steep rise in that
        // span.
        mare6Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(90 / 255f, 67 / 255f),
                new PointF(112/ 255f, 146/ 255f),
                new PointF(171 / 255f, 210/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // The green points at x = 112 and x = 119 are seven steps apart, but their outputs jump
        // from 114 to 187.
        mare6Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(112/ 255f, 114/ 255f),
                new PointF(119/ 255f, 187/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Blue stays near identity at 111 → 107 and then lifts at 155 → 187.
        mare6Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(111/ 255f, 107/ 255f),
                new PointF(155/ 255f, 187/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return mare6Filter;
    }

    public GPUImageToneCurveFilter mare7Filter() {

        GPUImageToneCurveFilter mare7Filter = new GPUImageToneCurveFilter();
        // Red is lifted at both interior points (62 → 87, 164 → 199).
        mare7Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(62 / 255f, 87 / 255f),
                new PointF(164/ 255f, 199 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green is lifted at both interior points (76 → 101, 129 → 161).
        mare7Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(76 / 255f, 101 / 255f),
                new PointF(129/ 255f, 161/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue is lifted more strongly, most at 51 → 112.
        mare7Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(51 / 255f, 112 / 255f),
                new PointF(169/ 255f, 210 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return mare7Filter;
    }

    public GPUImageToneCurveFilter mare8Filter() {

        GPUImageToneCurveFilter mare8Filter = new GPUImageToneCurveFilter();
        // Red rises to 152 at input 140, stays almost flat to 170 at input 215, and then jumps to
        // 255 at 255.
        mare8Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(84 / 255f, 94 / 255f),
                new PointF(140/ 255f, 152/ 255f),
                new PointF(215 / 255f, 170/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green sits below identity at both interior points.
        mare8Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(83 / 255f, 70 / 255f),
                new PointF(147/ 255f, 138/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue sits slightly above identity at both interior points.
        mare8Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(75 / 255f, 87 / 255f),
                new PointF(119 / 255f, 122 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return mare8Filter;
    }

    public GPUImageToneCurveFilter mare9Filter() {

        GPUImageToneCurveFilter mare9Filter = new GPUImageToneCurveFilter();
        // Red raises black to 58 and lowers white to 221.
        mare9Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 58 / 255f),
                new PointF(89 / 255f, 100 / 255f),
                new PointF(179 / 255f, 199 / 255f),
                new PointF(255 / 255f, 221/ 255f),
        });

        // Green's middle point 150 → 150 lies on the identity line, so only the shadows are
        // changed, with black raised to 58.
        mare9Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 58 / 255f),
                new PointF(150 / 255f, 150/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue raises black to 77 and keeps white at 255.
        mare9Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 77 / 255f),
                new PointF(129 / 255f, 148/ 255f),
                new PointF(175 / 255f, 199 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        return mare9Filter;
    }

    public GPUImageToneCurveFilter mare10Filter() {

        GPUImageToneCurveFilter mare10Filter = new GPUImageToneCurveFilter();
        // The last red point has x = 206, so the red curve has no point between 206 and 255.
        mare10Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 23 / 255f),
                new PointF(153 / 255f, 121 / 255f),
                new PointF(206/ 255f, 199/ 255f),
        });

        // Green raises black to 65 and dips slightly below identity at 128 → 120.
        mare10Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 65 / 255f),
                new PointF(128 / 255f, 120/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue raises black to 39, lifts the midtones (125 → 162) and caps white at 236.
        mare10Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 39 / 255f),
                new PointF(125 / 255f, 162/ 255f),
                new PointF(255 / 255f, 236/ 255f),
        });

        return mare10Filter;
    }

    public GPUImageToneCurveFilter mare11Filter() {

        GPUImageToneCurveFilter mare11Filter = new GPUImageToneCurveFilter();
        // Red is darkened in the midtones: 154 → 129.
        mare11Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(154 / 255f, 129 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Green raises black to 46; between 154 and 167 its output rises 21 steps over 13 input
        // steps.
        mare11Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 46 / 255f),
                new PointF(154 / 255f, 128/ 255f),
                new PointF(167/ 255f, 149/ 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // Blue raises black to 74 and lowers white to 215.
        mare11Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 74 / 255f),
                new PointF(133 / 255f, 149/ 255f),
                new PointF(255 / 255f, 215/ 255f),
        });

        return mare11Filter;
    }

    public GPUImageToneCurveFilter mare12Filter() {

        GPUImageToneCurveFilter mare12Filter = new GPUImageToneCurveFilter();
        // With only two points, red is a straight line from 41 to 255, which raises black without
        // bending the midtones.
        mare12Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 41 / 255f),
                new PointF(255 / 255f, 255/ 255f),
        });

        // The last green point has x = 188 and output 248, so the green curve has no point between
        // 188 and 255.
        mare12Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 62 / 255f),
                new PointF(121 / 255f, 185/ 255f),
                new PointF(188/ 255f, 248/ 255f),
        });

        // Blue lifts the shadows steeply (92 → 180) and then flattens to 208 at full input.
        mare12Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 55 / 255f),
                new PointF(92 / 255f, 180/ 255f),
                new PointF(255/ 255f, 208/ 255f),
        });

        return mare12Filter;
    }

    public GPUImageToneCurveFilter mare13Filter() {

        GPUImageToneCurveFilter mare13Filter = new GPUImageToneCurveFilter();
        // Red raises black to 79/255 ≈ 0.31; the middle point is close to identity.
        mare13Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 79 / 255f),
                new PointF(127 / 255f, 135/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Green reaches 255 at input 231, so green inputs at 231 and above all come out at full
        // brightness.
        mare13Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 82 / 255f),
                new PointF(124 / 255f, 123/ 255f),
                new PointF(231/ 255f, 255/ 255f),
        });

        // Blue raises black to 95 and dips below identity at 139 → 122.
        mare13Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 95 / 255f),
                new PointF(139 / 255f, 122/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        return mare13Filter;
    }

    public GPUImageToneCurveFilter mare14Filter() {

        GPUImageToneCurveFilter mare14Filter = new GPUImageToneCurveFilter();
        // Red starts at x = 36 with output 0, so the curve has no point between 0 and 36 and its
        // first point sits at 36 → 0.
        mare14Filter.setRedControlPoints(new PointF[]{
                new PointF(36 / 255f, 0 / 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Green starts at 28 → 0 and caps white at 190.
        mare14Filter.setGreenControlPoints(new PointF[]{
                new PointF(28 / 255f, 0 / 255f),
                new PointF(123 / 255f, 133/ 255f),
                new PointF(255/ 255f, 190/ 255f),
        });

        // Blue's first point is 54 → 0. The next point is 73 → 113, so blue output climbs by 113
        // over 19 input steps.
        mare14Filter.setBlueControlPoints(new PointF[]{
                new PointF(54 / 255f, 0 / 255f),
                new PointF(73 / 255f, 113/ 255f),
                new PointF(150/ 255f, 150/ 255f),
                new PointF(254/ 255f, 209/ 255f),
        });

        return mare14Filter;
    }

    public GPUImageToneCurveFilter mare15Filter() {

        GPUImageToneCurveFilter mare15Filter = new GPUImageToneCurveFilter();
        // Red lifts the lower midtones (93 → 125) with both ends fixed.
        mare15Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(93 / 255f, 125 / 255f),
                new PointF(168/ 255f, 182/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Green dips in the shadows (89 → 60) and lifts above identity at 156 → 170.
        mare15Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(89 / 255f, 60 / 255f),
                new PointF(156/ 255f, 170/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue lifts the shadows strongly: 42 → 93, more than double.
        mare15Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(42 / 255f, 93 / 255f),
                new PointF(151/ 255f, 179/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        return mare15Filter;
    }

    public GPUImageToneCurveFilter mare16Filter() {

        GPUImageToneCurveFilter mare16Filter = new GPUImageToneCurveFilter();
        // Red is darkened in the midtones: 133 → 108.
        mare16Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(133 / 255f, 108/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Green is an S-curve: 96 → 61 below identity and 174 → 193 above it.
        mare16Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(96 / 255f, 61/ 255f),
                new PointF(174/ 255f, 193/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue is an S-curve too: output rises from 57 to 179 between inputs 89 and 137.
        mare16Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(89 / 255f, 57/ 255f),
                new PointF(137/ 255f, 179/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        return mare16Filter;
    }

    public GPUImageToneCurveFilter mare21Filter() {
        GPUImageToneCurveFilter mare21Filter = new GPUImageToneCurveFilter();
        // Red halves the shadows (100 → 50) and is back near identity at 167 → 169.
        mare21Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / 255f, 0 / 255f),
                new PointF(100 / 255f, 50/ 255f),
                new PointF(167/ 255f, 169/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Green's first point is 21 → 0, so the curve starts at x = 21 rather than at 0.
        mare21Filter.setGreenControlPoints(new PointF[]{
                new PointF(21 / 255f, 0 / 255f),
                new PointF(73 / 255f, 76/ 255f),
                new PointF(161/ 255f, 158/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        // Blue's first point is 9 → 0, and the curve dips below identity at 193 → 168.
        mare21Filter.setBlueControlPoints(new PointF[]{
                new PointF(9 / 255f, 0 / 255f),
                new PointF(76 / 255f, 92/ 255f),
                new PointF(193/ 255f, 168/ 255f),
                new PointF(255/ 255f, 255/ 255f),
        });

        return mare21Filter;
    }

}
