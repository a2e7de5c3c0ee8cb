/*
 * Builds a fixed catalogue of 35 GPUImage tone-curve filters, each of which remaps the red, green
 * and blue channels of an image through its own sets of control points. Each builder method
 * creates a new GPUImageToneCurveFilter, sets one point array per channel and returns the filter.
 * getFilters calls every builder once and gathers the results into a list whose order is set by
 * its add calls. The only shared state is the constant LIMIT. Builders read nothing else, so they
 * can be called alone and in any order.
 */
package com.zallalin.aplication.template.helpers.curves;

import android.graphics.PointF;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * Builds tone-curve filters for red, green and blue. Each curve is a list of (input, output)
 * points given on the 0..255 scale and divided by LIMIT, so the filter gets values in 0..1.
 */
public class CurveHelper {

    /**
     * Top of the 0..255 channel scale that the control points are written in; every point is
     * divided by it.
     */
    public final float LIMIT = 255;

    /**
     * Calls every builder in this class exactly once and returns a new list of 35 filters. Each
     * call makes 35 new filter objects and reuses none, so two calls never share an instance. The
     * list only grows by add, so a filter's index is its position among the add lines below.
     * Inserting, removing or moving a line shifts the index of every filter after it.
     */
    public ArrayList<GPUImageFilter> getFilters(){

        ArrayList<GPUImageFilter> arrayFilters = new ArrayList<>();
        // Index 0 is walder and index 34 is mare14. The numbered mare builders are spread through
        // the list out of numeric order: for example mare9 sits at index 1 and mare1 at index 26.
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
     * Each point is read as (input level, output level). An output above the input brightens that
     * level and one below darkens it. Here red maps black to 19 and white to 250, and lifts the
     * middle hard: 128 goes to 188, 60 levels above its input. Red is the only channel in this
     * builder that gives every point a brighter output than its input, except white.
     */
    public GPUImageToneCurveFilter amaroFilter() {

        GPUImageToneCurveFilter amaroFilter = new GPUImageToneCurveFilter();

        // LIMIT is a float, so every division is a float division. Written as 30 / 255 it would be
        // integer division and give 0, which would collapse every point except the x = 255 ones
        // onto 0.
        amaroFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 19 / LIMIT),
                new PointF(30 / LIMIT, 62 / LIMIT),
                new PointF(82 / LIMIT, 148 / LIMIT),
                new PointF(128 / LIMIT, 188 / LIMIT),
                new PointF(145 / LIMIT, 200 / LIMIT),
                new PointF(255 / LIMIT, 250 / LIMIT),
        });

        // Green keeps black at 0, so only red and blue tint the darkest pixels. The biggest lift
        // is at 115, which maps to 188 (73 levels up). From 160 to 255 the curve climbs only 30
        // levels over 95 inputs, which compresses the highlights.
        amaroFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(48 / LIMIT, 72 / LIMIT),
                new PointF(115 / LIMIT, 188 / LIMIT),
                new PointF(160 / LIMIT, 220 / LIMIT),
                new PointF(233 / LIMIT, 245 / LIMIT),
                new PointF(255 / LIMIT, 250/ LIMIT),
        });

        // Blue has seven points against six for red and green. Between 151 and 215 the output
        // rises just 27 levels over 64 inputs. At (215, 215) the curve meets the identity line,
        // then stays a little under it up to white, which maps to 245.
        amaroFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 25 / LIMIT),
                new PointF(35 / LIMIT, 80 / LIMIT),
                new PointF(106 / LIMIT, 175 / LIMIT),
                new PointF(151 / LIMIT, 188 / LIMIT),
                new PointF(215 / LIMIT, 215 / LIMIT),
                new PointF(240 / LIMIT, 235 / LIMIT),
                new PointF(255 / LIMIT, 245 / LIMIT),
        });

        // The filter is handed to the caller and not kept in any field, so the caller alone holds
        // it.
        return amaroFilter;
    }

    /**
     * Red lifts black to 30 and takes 125 up to 170. Its last point is at input 254 rather than
     * 255, with output 242. That x value is 254/255, just under 1.0.
     */
    public GPUImageToneCurveFilter mayfairFilter() {

        GPUImageToneCurveFilter mayfairFilter = new GPUImageToneCurveFilter();
        mayfairFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 30 / LIMIT),
                new PointF(85 / LIMIT, 110 / LIMIT),
                new PointF(125 / LIMIT, 170 / LIMIT),
                new PointF(221 / LIMIT, 232 / LIMIT),
                new PointF(254 / LIMIT, 242 / LIMIT),
        });

        // Green maps 0 to 15 and 255 to 230, so its whole output spans only 215 of the 255 levels.
        // The steepest span is from 80 to 142, where the output gains 101 levels over 62 inputs.
        mayfairFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 15 / LIMIT),
                new PointF(40 / LIMIT, 55 / LIMIT),
                new PointF(80 / LIMIT, 95 / LIMIT),
                new PointF(142 / LIMIT, 196 / LIMIT),
                new PointF(188 / LIMIT, 215 / LIMIT),
                new PointF(255 / LIMIT, 230/ LIMIT),
        });

        // Blue peaks at (235, 230) and then falls to 225 at 255. Its control points therefore drop
        // by 5 levels over the last 20 inputs, so pure white comes out a little less blue than
        // near-white.
        mayfairFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 15 / LIMIT),
                new PointF(45 / LIMIT, 60 / LIMIT),
                new PointF(85 / LIMIT, 115 / LIMIT),
                new PointF(135 / LIMIT, 185 / LIMIT),
                new PointF(182 / LIMIT, 215 / LIMIT),
                new PointF(235 / LIMIT, 230 / LIMIT),
                new PointF(255 / LIMIT, 225 / LIMIT),
        });

        return mayfairFilter;
    }

    /**
     * All three channels keep white at 255 but lift black: to 25 for red and green and to 35 for
     * blue. Dark pixels therefore come out about 10 levels bluer than they are red or green.
     */
    public GPUImageToneCurveFilter riseFilter() {

        GPUImageToneCurveFilter riseFilter = new GPUImageToneCurveFilter();
        riseFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 25 / LIMIT),
                new PointF(30 / LIMIT, 70 / LIMIT),
                new PointF(130 / LIMIT, 192 / LIMIT),
                new PointF(170 / LIMIT, 200 / LIMIT),
                new PointF(233 / LIMIT, 233 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green has seven points that rise steadily. Its largest gain over the input is at 65 to
        // 100, where the outputs are 118 and 158, about 55 levels above the input. By 210 the gap
        // has shrunk to 20.
        riseFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 25 / LIMIT),
                new PointF(30 / LIMIT, 72 / LIMIT),
                new PointF(65 / LIMIT, 118 / LIMIT),
                new PointF(100 / LIMIT, 158 / LIMIT),
                new PointF(152 / LIMIT, 195/ LIMIT),
                new PointF(210 / LIMIT, 230 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Blue sits above the identity line up to 175 (175 maps to 188). It then drops below it:
        // 220 maps to 214. Only the final point brings it back to 255.
        riseFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 35 / LIMIT),
                new PointF(40 / LIMIT, 75 / LIMIT),
                new PointF(82 / LIMIT, 124 / LIMIT),
                new PointF(120 / LIMIT, 162 / LIMIT),
                new PointF(175 / LIMIT, 188 / LIMIT),
                new PointF(220 / LIMIT, 214 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        return riseFilter;
    }

    /**
     * Red lifts black to 35, while green and blue keep it at 0, so the darkest pixels lean red.
     * All three channels have their largest lift in the middle. Blue's is the strongest: 105 maps
     * to 170, 65 levels up.
     */
    public GPUImageToneCurveFilter hudsonFilter() {

        GPUImageToneCurveFilter hudsonFilter = new GPUImageToneCurveFilter();
        hudsonFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 35 / LIMIT),
                new PointF(42 / LIMIT, 68 / LIMIT),
                new PointF(85 / LIMIT, 115 / LIMIT),
                new PointF(124 / LIMIT, 165 / LIMIT),
                new PointF(170 / LIMIT, 200 / LIMIT),
                new PointF(215 / LIMIT, 228 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green's six points stay above the identity line between the end points. At 140 the
        // output is 182, the widest gap at 42 levels.
        hudsonFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(45 / LIMIT, 60 / LIMIT),
                new PointF(102 / LIMIT, 135 / LIMIT),
                new PointF(140 / LIMIT, 182 / LIMIT),
                new PointF(192 / LIMIT, 215/ LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Blue is the only channel in this builder whose white is lowered, to 245. Red and green
        // both end at 255.
        hudsonFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(24 / LIMIT, 42 / LIMIT),
                new PointF(60 / LIMIT, 100 / LIMIT),
                new PointF(105 / LIMIT, 170 / LIMIT),
                new PointF(145 / LIMIT, 208 / LIMIT),
                new PointF(210 / LIMIT, 235 / LIMIT),
                new PointF(255 / LIMIT, 245 / LIMIT),
        });

        return hudsonFilter;
    }

    /**
     * Red maps black to 20 and white to 240. From 128 up it crosses the identity line: 228 maps to
     * 224.
     */
    public GPUImageToneCurveFilter valenciaFilter() {

        GPUImageToneCurveFilter valenciaFilter = new GPUImageToneCurveFilter();
        valenciaFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 20 / LIMIT),
                new PointF(50 / LIMIT, 80 / LIMIT),
                new PointF(85 / LIMIT, 120 / LIMIT),
                new PointF(128 / LIMIT, 162 / LIMIT),
                new PointF(228 / LIMIT, 224 / LIMIT),
                new PointF(255 / LIMIT, 240 / LIMIT),
        });

        // Green begins with a small dip: 18 maps to 12, darkening the deepest greens by 6 levels.
        // It then rises above identity, peaking at 148 to 178.
        valenciaFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(18 / LIMIT, 12 / LIMIT),
                new PointF(60 / LIMIT, 70 / LIMIT),
                new PointF(104 / LIMIT, 128 / LIMIT),
                new PointF(148 / LIMIT, 178/ LIMIT),
                new PointF(212 / LIMIT, 224 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Blue mirrors red's shape with a lower top. Black is lifted to 20, the curve passes under
        // identity after 170 (220 maps to 210), and white ends at 230.
        valenciaFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 20 / LIMIT),
                new PointF(42 / LIMIT, 62 / LIMIT),
                new PointF(80 / LIMIT, 104 / LIMIT),
                new PointF(124 / LIMIT, 144 / LIMIT),
                new PointF(170 / LIMIT, 182 / LIMIT),
                new PointF(220 / LIMIT, 210 / LIMIT),
                new PointF(255 / LIMIT, 230 / LIMIT),
        });

        return valenciaFilter;
    }

    /**
     * The local is named proFilter but holds the xPro curve. Red forms an S shape: it darkens
     * shadows (42 to 28), meets the identity near 105, and brightens the upper mids (185 to 208)
     * before ending at 255.
     */
    public GPUImageToneCurveFilter xProFilter() {

        GPUImageToneCurveFilter proFilter = new GPUImageToneCurveFilter();
        proFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(42 / LIMIT, 28 / LIMIT),
                new PointF(105 / LIMIT, 100 / LIMIT),
                new PointF(148 / LIMIT, 160 / LIMIT),
                new PointF(185 / LIMIT, 208 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green follows the same S shape as red. It is below identity up to 85 (85 maps to 75) and
        // above it from 125 (212 maps to 230).
        proFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(40 / LIMIT, 25 / LIMIT),
                new PointF(85 / LIMIT, 75 / LIMIT),
                new PointF(125 / LIMIT, 130/ LIMIT),
                new PointF(165 / LIMIT, 180 / LIMIT),
                new PointF(212 / LIMIT, 230 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Blue, unlike red and green, lifts black to 30 and caps white at 222, so its range is
        // narrowed to 192 levels. It crosses the identity line exactly at (125, 125).
        proFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 30 / LIMIT),
                new PointF(40 / LIMIT, 58 / LIMIT),
                new PointF(82 / LIMIT, 90 / LIMIT),
                new PointF(125 / LIMIT, 125 / LIMIT),
                new PointF(170 / LIMIT, 160 / LIMIT),
                new PointF(235 / LIMIT, 210 / LIMIT),
                new PointF(255 / LIMIT, 222 / LIMIT),
        });

        return proFilter;
    }

    /**
     * Red lifts black only to 10 but raises the low mids strongly: 48 maps to 88, 40 levels up.
     * White is held at 245.
     */
    public GPUImageToneCurveFilter sierraFilter() {

        GPUImageToneCurveFilter sierraFilter = new GPUImageToneCurveFilter();
        sierraFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 10 / LIMIT),
                new PointF(48 / LIMIT, 88 / LIMIT),
                new PointF(105 / LIMIT, 155 / LIMIT),
                new PointF(130 / LIMIT, 180 / LIMIT),
                new PointF(190 / LIMIT, 212 / LIMIT),
                new PointF(232 / LIMIT, 234 / LIMIT),
                new PointF(255 / LIMIT, 245 / LIMIT),
        });

        // Green keeps black at 0 and tops out at 230. It crosses below identity between 172 (186)
        // and 218 (210).
        sierraFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(38 / LIMIT, 72 / LIMIT),
                new PointF(85 / LIMIT, 124 / LIMIT),
                new PointF(124 / LIMIT, 160 / LIMIT),
                new PointF(172 / LIMIT, 186 / LIMIT),
                new PointF(218 / LIMIT, 210 / LIMIT),
                new PointF(255 / LIMIT, 230 / LIMIT),
        });

        // Blue has the lowest top of the three, 218, against 245 for red and 230 for green. Whites
        // therefore lean toward red and green rather than blue.
        sierraFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 30 / LIMIT),
                new PointF(45 / LIMIT, 82 / LIMIT),
                new PointF(95 / LIMIT, 132/ LIMIT),
                new PointF(138 / LIMIT, 164 / LIMIT),
                new PointF(176 / LIMIT, 182 / LIMIT),
                new PointF(210 / LIMIT, 200 / LIMIT),
                new PointF(255 / LIMIT, 218 / LIMIT),
        });

        return sierraFilter;
    }

    /**
     * Every channel here has five points and maps black to 30, so pure black becomes an even grey
     * of 30 in all three. White ends differently per channel: 240 red, 230 green, 255 blue.
     */
    public GPUImageToneCurveFilter willowFilter() {

        GPUImageToneCurveFilter willowFilter = new GPUImageToneCurveFilter();
        willowFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 30 / LIMIT),
                new PointF(68 / LIMIT, 105 / LIMIT),
                new PointF(95 / LIMIT, 145 / LIMIT),
                new PointF(175 / LIMIT, 215 / LIMIT),
                new PointF(255 / LIMIT, 240 / LIMIT),
        });

        // Green's largest lift is at 105, which maps to 160. Above that it gains only 70 levels
        // over the last 150 inputs.
        willowFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 30 / LIMIT),
                new PointF(55 / LIMIT, 85 / LIMIT),
                new PointF(105 / LIMIT, 160 / LIMIT),
                new PointF(198 / LIMIT, 210 / LIMIT),
                new PointF(255 / LIMIT, 230 / LIMIT),
        });

        // Blue is the only channel in this builder that reaches full white at 255. Combined with
        // its lift at 112 to 165, highlights lean blue.
        willowFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 30 / LIMIT),
                new PointF(40 / LIMIT, 70 / LIMIT),
                new PointF(112 / LIMIT, 165 / LIMIT),
                new PointF(195 / LIMIT, 215 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        return willowFilter;
    }

    /**
     * All three channels keep 0 and 255 fixed and bend in between as an S. Shadows go down (red 40
     * to 20) and upper mids go up (red 170 to 200), which raises contrast without moving the end
     * points.
     */
    public GPUImageToneCurveFilter loFiFilter() {

        GPUImageToneCurveFilter loFiFilter = new GPUImageToneCurveFilter();
        loFiFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(40 / LIMIT, 20 / LIMIT),
                new PointF(88 / LIMIT, 80 / LIMIT),
                new PointF(128 / LIMIT, 150/ LIMIT),
                new PointF(170 / LIMIT, 200 / LIMIT),
                new PointF(230 / LIMIT, 245 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green runs through (105, 105) on the identity line. Below it greens are darkened (35 to
        // 15) and above it they are brightened (148 to 180).
        loFiFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(35 / LIMIT, 15 / LIMIT),
                new PointF(90 / LIMIT, 70/ LIMIT),
                new PointF(105 / LIMIT, 105/ LIMIT),
                new PointF(148 / LIMIT, 180 / LIMIT),
                new PointF(188 / LIMIT, 218/ LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Blue crosses from darkening to brightening between 100 (95) and 130 (155). That is a
        // rise of 60 output levels over 30 inputs, the steepest step in this builder.
        loFiFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(62 / LIMIT, 50 / LIMIT),
                new PointF(100 / LIMIT, 95 / LIMIT),
                new PointF(130 / LIMIT, 155 / LIMIT),
                new PointF(150 / LIMIT, 182 / LIMIT),
                new PointF(190 / LIMIT, 220 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        return loFiFilter;
    }

    /**
     * Red lifts black to 25 and raises 120 to 180, 60 levels up. It joins the identity line at 230
     * to 240 and ends at 255.
     */
    public GPUImageToneCurveFilter earlyBirdFilter() {

        GPUImageToneCurveFilter earlyBirdFilter = new GPUImageToneCurveFilter();
        earlyBirdFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 25 / LIMIT),
                new PointF(45 / LIMIT, 80 / LIMIT),
                new PointF(85 / LIMIT, 135 / LIMIT),
                new PointF(120 / LIMIT, 180 / LIMIT),
                new PointF(230 / LIMIT, 240 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green keeps black at 0 and peaks above identity at 132 to 172. It is pulled under
        // identity at the top, where 255 maps to 240.
        earlyBirdFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(40 / LIMIT, 55 / LIMIT),
                new PointF(88 / LIMIT, 112 / LIMIT),
                new PointF(132 / LIMIT, 172 / LIMIT),
                new PointF(168 / LIMIT, 198 / LIMIT),
                new PointF(215 / LIMIT, 218 / LIMIT),
                new PointF(255 / LIMIT, 240 / LIMIT),
        });

        // Blue is lifted at black to 18 but capped at white to 210, 45 levels under full. From 164
        // upward it falls below identity: 212 maps to 195.
        earlyBirdFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 18 / LIMIT),
                new PointF(42 / LIMIT, 58 / LIMIT),
                new PointF(90 / LIMIT, 102 / LIMIT),
                new PointF(120 / LIMIT, 130 / LIMIT),
                new PointF(164 / LIMIT, 170 / LIMIT),
                new PointF(212 / LIMIT, 195 / LIMIT),
                new PointF(255 / LIMIT, 210 / LIMIT),
        });

        return earlyBirdFilter;
    }

    /**
     * Every channel here maps black to 0 and caps white below 255. Red ends at 235 and sits close
     * to identity throughout (90 maps to 92, 145 to 155).
     */
    public GPUImageToneCurveFilter sutroFilter() {

        GPUImageToneCurveFilter sutroFilter = new GPUImageToneCurveFilter();
        sutroFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(40 / LIMIT, 35 / LIMIT),
                new PointF(90 / LIMIT, 92 / LIMIT),
                new PointF(145 / LIMIT, 155 / LIMIT),
                new PointF(235 / LIMIT, 230 / LIMIT),
                new PointF(255 / LIMIT, 235 / LIMIT),
        });

        // Green stays under the identity line at every point after 0. 210 maps to 188 and 255 to
        // 225, so greens are darkened overall.
        sutroFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(60 / LIMIT, 50 / LIMIT),
                new PointF(155 / LIMIT, 140 / LIMIT),
                new PointF(210 / LIMIT, 188 / LIMIT),
                new PointF(255 / LIMIT, 225 / LIMIT),
        });

        // Blue matches identity at 80 and then falls under it. 182 maps to 145, 37 levels lower,
        // which is the largest darkening of any channel in this builder.
        sutroFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(80 / LIMIT, 80 / LIMIT),
                new PointF(128 / LIMIT, 112/ LIMIT),
                new PointF(182 / LIMIT, 145 / LIMIT),
                new PointF(255 / LIMIT, 220 / LIMIT),
        });

        return sutroFilter;
    }

    /**
     * The local is named branFilter. Red lifts black to 35, then rises sharply from 125 (165) to
     * 175 (230): 65 output levels over 50 inputs, before flattening to 255.
     */
    public GPUImageToneCurveFilter brannanFilter() {

        GPUImageToneCurveFilter branFilter = new GPUImageToneCurveFilter();
        branFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 35 / LIMIT),
                new PointF(40/ LIMIT, 50 / LIMIT),
                new PointF(125/ LIMIT, 165/ LIMIT),
                new PointF(175/ LIMIT, 230/ LIMIT),
                new PointF(255/ LIMIT, 255 / LIMIT),
        });

        // Green, unlike red and blue, keeps black at 0. It dips below identity at 65 (mapped to
        // 50) before rising above it from 92.
        branFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(65/ LIMIT, 50/ LIMIT),
                new PointF(92/ LIMIT, 102/ LIMIT),
                new PointF(180/ LIMIT, 220/ LIMIT),
                new PointF(255/ LIMIT, 255 / LIMIT),
        });

        // Blue starts at 35 like red but sits on identity at 62. It tops out at 232 for white,
        // only 2 levels above its 225 point.
        branFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 35 / LIMIT),
                new PointF(62/ LIMIT, 62/ LIMIT),
                new PointF(88/ LIMIT, 95/ LIMIT),
                new PointF(132/ LIMIT, 158/ LIMIT),
                new PointF(225/ LIMIT, 230/ LIMIT),
                new PointF(255/ LIMIT, 232 / LIMIT),
        });

        return branFilter;
    }

    /**
     * Red maps black to 120, so the darkest possible red output is 120/255, about 0.47, almost
     * half the range. From there red climbs only 135 levels over all 255 inputs.
     */
    public GPUImageToneCurveFilter toasterFilter() {

        GPUImageToneCurveFilter toasterFilter = new GPUImageToneCurveFilter();
        toasterFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 120 / LIMIT),
                new PointF(50 / LIMIT, 160 / LIMIT),
                new PointF(105 / LIMIT, 198 / LIMIT),
                new PointF(145 / LIMIT, 215 / LIMIT),
                new PointF(190 / LIMIT, 230 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green has just four points. The span from 0 to 22 lifts to 60, a gain of 60 levels over
        // 22 inputs, about 2.7 output levels per input level in the deepest shadows.
        toasterFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(22 / LIMIT, 60 / LIMIT),
                new PointF(125/ LIMIT, 180 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Blue lifts black to 50 and lowers white to 210. It meets the identity line at (185,
        // 185), so blues below it are brightened and blues above it darkened.
        toasterFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 50 / LIMIT),
                new PointF(40 / LIMIT, 60 / LIMIT),
                new PointF(80 / LIMIT, 102 / LIMIT),
                new PointF(122 / LIMIT, 148 / LIMIT),
                new PointF(185 / LIMIT, 185 / LIMIT),
                new PointF(255 / LIMIT, 210 / LIMIT),
        });

        return toasterFilter;
    }

    /**
     * Red lifts black only slightly, to 12, and rises steeply from 40 (44) to 85 (125): 81 levels
     * over 45 inputs.
     */
    public GPUImageToneCurveFilter walderFilter() {

        GPUImageToneCurveFilter walderFilter = new GPUImageToneCurveFilter();
        walderFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 12 / LIMIT),
                new PointF(40 / LIMIT, 44 / LIMIT),
                new PointF(85 / LIMIT, 125 / LIMIT),
                new PointF(122 / LIMIT, 180 / LIMIT),
                new PointF(170 / LIMIT, 220 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green lifts black to 35 and white only to 245. Its biggest lift is at 130, which maps to
        // 188.
        walderFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 35 / LIMIT),
                new PointF(40 / LIMIT, 78 / LIMIT),
                new PointF(90 / LIMIT, 140 / LIMIT),
                new PointF(130 / LIMIT, 188/ LIMIT),
                new PointF(175 / LIMIT, 215/ LIMIT),
                new PointF(255 / LIMIT, 245/ LIMIT),
        });

        // Blue maps black to 85, a third of the range (85/255 ≈ 0.333). It reaches only 220 at
        // white, so blue is squeezed into 135 levels, the narrowest channel of this builder.
        walderFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 85 / LIMIT),
                new PointF(85 / LIMIT, 150 / LIMIT),
                new PointF(130 / LIMIT, 170 / LIMIT),
                new PointF(165 / LIMIT, 185 / LIMIT),
                new PointF(255 / LIMIT, 220 / LIMIT),
        });

        return walderFilter;
    }

    /**
     * All three channels here keep black at 0. Red has four points, darkening slightly at 60 (to
     * 55) and brightening at 130 (to 155).
     */
    public GPUImageToneCurveFilter hefeFilter() {

        GPUImageToneCurveFilter hefeFilter = new GPUImageToneCurveFilter();
        hefeFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(60 / LIMIT, 55 / LIMIT),
                new PointF(130 / LIMIT, 155 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Green darkens shadows by 25 levels at 65 (mapped to 40), returns to identity at 125 and
        // holds it to 255.
        hefeFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(65 / LIMIT, 40 / LIMIT),
                new PointF(125 / LIMIT, 125/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Blue darkens more than green in shadows (65 maps to 30) and is the only channel here
        // whose white is lowered, to 240.
        hefeFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(65 / LIMIT, 30 / LIMIT),
                new PointF(125 / LIMIT, 105 / LIMIT),
                new PointF(170 / LIMIT, 165 / LIMIT),
                new PointF(255 / LIMIT, 240 / LIMIT),
        });

        return hefeFilter;
    }

    /**
     * Red crushes the shadows: 30 maps to 5 and 58 to 25. It then turns sharply upward, with 83 to
     * 85 and 112 to 140 gaining 55 levels over 29 inputs.
     */
    public GPUImageToneCurveFilter nashvilleFilter() {

        GPUImageToneCurveFilter nashvilleFilter = new GPUImageToneCurveFilter();
        nashvilleFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(30 / LIMIT, 5 / LIMIT),
                new PointF(58 / LIMIT, 25 / LIMIT),
                new PointF(83 / LIMIT, 85 / LIMIT),
                new PointF(112 / LIMIT, 140 / LIMIT),
                new PointF(190 / LIMIT, 220/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green also crushes its deepest levels (20 maps to 5) and caps white at 225.
        nashvilleFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(20 / LIMIT, 5 / LIMIT),
                new PointF(50/ LIMIT, 62/ LIMIT),
                new PointF(132 / LIMIT, 150 / LIMIT),
                new PointF(190/ LIMIT, 205 / LIMIT),
                new PointF(255 / LIMIT, 225/ LIMIT),
        });

        // Blue lifts black to 65 and caps white at 205, so its output spans only 140 levels.
        // Between 85 (115) and 212 (185) it gains 70 levels over 127 inputs, about 0.55 per step.
        nashvilleFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 65 / LIMIT),
                new PointF(40 / LIMIT, 90 / LIMIT),
                new PointF(85 / LIMIT, 115 / LIMIT),
                new PointF(212 / LIMIT, 185 / LIMIT),
                new PointF(255 / LIMIT, 205 / LIMIT),
        });

        return nashvilleFilter;
    }

    /**
     * Red lifts black to 75, so no red output at input 0 is darker than 75/255, about 0.29. It
     * ends below full at 230.
     */
    public GPUImageToneCurveFilter f1977Filter() {

        GPUImageToneCurveFilter f1977Filter = new GPUImageToneCurveFilter();
        f1977Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 75 / LIMIT),
                new PointF(75 / LIMIT, 125 / LIMIT),
                new PointF(145 / LIMIT, 200 / LIMIT),
                new PointF(190 / LIMIT, 220 / LIMIT),
                new PointF(255 / LIMIT, 230/ LIMIT),
        });

        // Green lifts black to 52 and stays almost flat up to 42 (mapped to 54). Its shadows carry
        // only 2 levels of detail over those 42 inputs.
        f1977Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 52 / LIMIT),
                new PointF(42 / LIMIT, 54 / LIMIT),
                new PointF(110/ LIMIT, 120/ LIMIT),
                new PointF(154 / LIMIT, 168 / LIMIT),
                new PointF(232/ LIMIT, 235 / LIMIT),
                new PointF(255 / LIMIT, 242/ LIMIT),
        });

        // Blue rises to 210 at 175, then its points fall to 208 at 210 and stay at 208 through
        // 255. Every blue from 175 up ends near the same output.
        f1977Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 62 / LIMIT),
                new PointF(65 / LIMIT, 82 / LIMIT),
                new PointF(108 / LIMIT, 132 / LIMIT),
                new PointF(175 / LIMIT, 210 / LIMIT),
                new PointF(210 / LIMIT, 208 / LIMIT),
                new PointF(255 / LIMIT, 208 / LIMIT),
        });

        return f1977Filter;
    }

    /**
     * Red lifts mids strongly: 110 maps to 185, 75 levels up. The last two points, (235, 245) and
     * (255, 245), share one output, so the top of red is held flat at 245.
     */
    public GPUImageToneCurveFilter kelvinFilter() {

        GPUImageToneCurveFilter kelvinFilter = new GPUImageToneCurveFilter();
        kelvinFilter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(60 / LIMIT, 102 / LIMIT),
                new PointF(110 / LIMIT, 185/ LIMIT),
                new PointF(150 / LIMIT, 220/ LIMIT),
                new PointF(235 / LIMIT, 245 / LIMIT),
                new PointF(255 / LIMIT, 245/ LIMIT),
        });

        // Green runs on the identity line at 68, then lifts to 120 at 105 and 220 at 190 before
        // ending at 255.
        kelvinFilter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(68 / LIMIT, 68 / LIMIT),
                new PointF(105 / LIMIT, 120 / LIMIT),
                new PointF(190/ LIMIT, 220/ LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        // Blue crushes the shadows: 88 maps to 12 (12/255 ≈ 0.047). It then climbs to 140 at 145,
        // gaining 128 levels over 57 inputs.
        kelvinFilter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(88 / LIMIT, 12 / LIMIT),
                new PointF(145 / LIMIT, 140 / LIMIT),
                new PointF(185 / LIMIT, 212 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return kelvinFilter;
    }

    /**
     * Red lifts shadows and mids (68 maps to 109, 139 to 167) while keeping both end points fixed.
     */
    public GPUImageToneCurveFilter mare1Filter() {

        GPUImageToneCurveFilter mare1Filter = new GPUImageToneCurveFilter();
        mare1Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(68 / LIMIT, 109 / LIMIT),
                new PointF(139 / LIMIT, 167/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green first darkens slightly (105 maps to 98), then brightens (152 to 173).
        mare1Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(105 / LIMIT, 98 / LIMIT),
                new PointF(152 / LIMIT, 173 / LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue gets only the two end points on the identity diagonal, so this builder sets no
        // change to blue.
        mare1Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(255 / LIMIT, 255 / LIMIT),
        });

        return mare1Filter;
    }

    /**
     * Red rises above identity (74 maps to 126), then drops under it (188 to 158). It then has to
     * gain 97 levels over the final 67 inputs to reach 255.
     */
    public GPUImageToneCurveFilter mare2Filter() {

        GPUImageToneCurveFilter mare2Filter = new GPUImageToneCurveFilter();
        mare2Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(74 / LIMIT, 126 / LIMIT),
                new PointF(188/ LIMIT, 158/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green stays near identity at 89 (91) and lifts at 152 to 198.
        mare2Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(89 / LIMIT, 91 / LIMIT),
                new PointF(152 / LIMIT, 198 / LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue has its largest lift in the shadows: 53 maps to 107, more than double the input.
        mare2Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(53/ LIMIT, 107 / LIMIT),
                new PointF(106/ LIMIT, 159/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return mare2Filter;
    }

    /**
     * Red stays under the identity line at both inner points (97 to 77, 197 to 136). The last span
     * climbs 119 levels over 58 inputs.
     */
    public GPUImageToneCurveFilter mare3Filter() {

        GPUImageToneCurveFilter mare3Filter = new GPUImageToneCurveFilter();
        mare3Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(97 / LIMIT, 77 / LIMIT),
                new PointF(197/ LIMIT, 136 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green lifts at 74 (to 99), then sits just under identity at 161 (159).
        mare3Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(74 / LIMIT, 99 / LIMIT),
                new PointF(161/ LIMIT, 159/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Blue is the reverse of red: above identity at 96 (141) and below it at 194 (168).
        mare3Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(96 / LIMIT, 141 / LIMIT),
                new PointF(194 / LIMIT, 168 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return mare3Filter;
    }

    /**
     * Red has a single inner point, 119 to 141, a gentle 22-level lift of the mids.
     */
    public GPUImageToneCurveFilter mare4Filter() {

        GPUImageToneCurveFilter mare4Filter = new GPUImageToneCurveFilter();
        mare4Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(119 / LIMIT, 141 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green stays close to identity up to 107 (112), then lifts at 164 to 200.
        mare4Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(107 / LIMIT, 112 / LIMIT),
                new PointF(164 / LIMIT, 200 / LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue lifts at 67 to 117, 50 levels up, then dips just under identity at 177 (169).
        mare4Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(67/ LIMIT, 117 / LIMIT),
                new PointF(177/ LIMIT, 169/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return mare4Filter;
    }

    /**
     * Each channel here has three points, one inner point between the fixed ends. Red's is high in
     * the range: 164 maps to 185.
     */
    public GPUImageToneCurveFilter mare5Filter() {

        GPUImageToneCurveFilter mare5Filter = new GPUImageToneCurveFilter();
        mare5Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(164 / LIMIT, 185 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green's inner point lifts the low mids: 73 maps to 96.
        mare5Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(73 / LIMIT, 96 / LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue has the strongest lift of this builder: 107 maps to 158, 51 levels up.
        mare5Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(107/ LIMIT, 158 / LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        return mare5Filter;
    }

    /**
     * Red dips at 90 (to 67), then jumps to 146 at 112. That is 79 levels over 22 inputs, about
     * 3.6 per step.
     */
    public GPUImageToneCurveFilter mare6Filter() {

        GPUImageToneCurveFilter mare6Filter = new GPUImageToneCurveFilter();
        mare6Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(90 / LIMIT, 67 / LIMIT),
                new PointF(112/ LIMIT, 146/ LIMIT),
                new PointF(171 / LIMIT, 210/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green's inner points sit only 7 inputs apart: 112 maps to 114 and 119 to 187. That is 73
        // levels over 7 inputs, about 10.4 per step, a near-vertical jump around 115.
        mare6Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(112/ LIMIT, 114/ LIMIT),
                new PointF(119/ LIMIT, 187/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Blue runs close to identity at 111 (107) and lifts at 155 to 187.
        mare6Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(111/ LIMIT, 107/ LIMIT),
                new PointF(155/ LIMIT, 187/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return mare6Filter;
    }

    /**
     * All three channels stay above the identity line at both inner points, so the whole image is
     * brightened while black and white stay fixed.
     */
    public GPUImageToneCurveFilter mare7Filter() {

        GPUImageToneCurveFilter mare7Filter = new GPUImageToneCurveFilter();
        mare7Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(62 / LIMIT, 87 / LIMIT),
                new PointF(164/ LIMIT, 199 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green lifts 76 to 101 and 129 to 161, about 25 to 32 levels each.
        mare7Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(76 / LIMIT, 101 / LIMIT),
                new PointF(129/ LIMIT, 161/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue has the strongest lift here: 51 maps to 112, more than double the input.
        mare7Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(51 / LIMIT, 112 / LIMIT),
                new PointF(169/ LIMIT, 210 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return mare7Filter;
    }

    /**
     * Red lifts slightly at 84 (94) and 140 (152), then drops under identity at 215 (170). It has
     * to climb 85 levels over the last 40 inputs.
     */
    public GPUImageToneCurveFilter mare8Filter() {

        GPUImageToneCurveFilter mare8Filter = new GPUImageToneCurveFilter();
        mare8Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(84 / LIMIT, 94 / LIMIT),
                new PointF(140/ LIMIT, 152/ LIMIT),
                new PointF(215 / LIMIT, 170/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green stays under identity at both inner points (83 to 70, 147 to 138), a mild
        // darkening.
        mare8Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(83 / LIMIT, 70 / LIMIT),
                new PointF(147/ LIMIT, 138/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue sits just above identity at 75 (87) and 119 (122), so it changes little.
        mare8Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(75 / LIMIT, 87 / LIMIT),
                new PointF(119 / LIMIT, 122 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return mare8Filter;
    }

    /**
     * Red lifts black to 58 and caps white at 221, compressing red into 163 levels.
     */
    public GPUImageToneCurveFilter mare9Filter() {

        GPUImageToneCurveFilter mare9Filter = new GPUImageToneCurveFilter();
        mare9Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 58 / LIMIT),
                new PointF(89 / LIMIT, 100 / LIMIT),
                new PointF(179 / LIMIT, 199 / LIMIT),
                new PointF(255 / LIMIT, 221/ LIMIT),
        });

        // Green shares red's black of 58 and meets the identity line at (150, 150) before ending
        // at 255.
        mare9Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 58 / LIMIT),
                new PointF(150 / LIMIT, 150/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue lifts black further, to 77, and stays above identity up to white.
        mare9Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 77 / LIMIT),
                new PointF(129 / LIMIT, 148/ LIMIT),
                new PointF(175 / LIMIT, 199 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        return mare9Filter;
    }

    /**
     * Red has three points. The highest input among them is 206, mapped to 199, and red has no
     * point at 255. Black is lifted to 23 and 153 is darkened to 121.
     */
    public GPUImageToneCurveFilter mare10Filter() {

        GPUImageToneCurveFilter mare10Filter = new GPUImageToneCurveFilter();
        mare10Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 23 / LIMIT),
                new PointF(153 / LIMIT, 121 / LIMIT),
                new PointF(206/ LIMIT, 199/ LIMIT),
        });

        // Green lifts black to 65 and sits just under identity at 128 (120) before reaching 255.
        mare10Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 65 / LIMIT),
                new PointF(128 / LIMIT, 120/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue lifts 125 to 162 and lowers white to 236.
        mare10Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 39 / LIMIT),
                new PointF(125 / LIMIT, 162/ LIMIT),
                new PointF(255 / LIMIT, 236/ LIMIT),
        });

        return mare10Filter;
    }

    /**
     * Red's single inner point darkens the upper mids: 154 maps to 129.
     */
    public GPUImageToneCurveFilter mare11Filter() {

        GPUImageToneCurveFilter mare11Filter = new GPUImageToneCurveFilter();
        mare11Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(154 / LIMIT, 129 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green has a point at 154 as red does, with output 128, almost red's value. Green also
        // lifts black to 46.
        mare11Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 46 / LIMIT),
                new PointF(154 / LIMIT, 128/ LIMIT),
                new PointF(167/ LIMIT, 149/ LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Blue lifts black to 74 and caps white at 215, so its output spans 141 levels.
        mare11Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 74 / LIMIT),
                new PointF(133 / LIMIT, 149/ LIMIT),
                new PointF(255 / LIMIT, 215/ LIMIT),
        });

        return mare11Filter;
    }

    /**
     * Red is two points on a straight line from (0, 41) to (255, 255). Input 128 maps to about 41
     * + 128 × 214 / 255 ≈ 148.
     */
    public GPUImageToneCurveFilter mare12Filter() {

        GPUImageToneCurveFilter mare12Filter = new GPUImageToneCurveFilter();
        mare12Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 41 / LIMIT),
                new PointF(255 / LIMIT, 255/ LIMIT),
        });

        // Green lifts black to 62. Its highest point is at input 188 with output 248, so green has
        // no point at 255.
        mare12Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 62 / LIMIT),
                new PointF(121 / LIMIT, 185/ LIMIT),
                new PointF(188/ LIMIT, 248/ LIMIT),
        });

        // Blue lifts black to 55, jumps to 180 at 92 (125 levels over 92 inputs), then rises only
        // 28 more levels to 208 at white.
        mare12Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 55 / LIMIT),
                new PointF(92 / LIMIT, 180/ LIMIT),
                new PointF(255/ LIMIT, 208/ LIMIT),
        });

        return mare12Filter;
    }

    /**
     * Every channel here lifts black strongly: 79 red, 82 green and 95 blue, so the darkest pixels
     * come out grey-blue. Red's mid point (127 to 135) stays near identity.
     */
    public GPUImageToneCurveFilter mare13Filter() {

        GPUImageToneCurveFilter mare13Filter = new GPUImageToneCurveFilter();
        mare13Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 79 / LIMIT),
                new PointF(127 / LIMIT, 135/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Green reaches 255 at input 231, so its top point comes before white. Its middle point
        // sits on identity at 124 (123).
        mare13Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 82 / LIMIT),
                new PointF(124 / LIMIT, 123/ LIMIT),
                new PointF(231/ LIMIT, 255/ LIMIT),
        });

        // Blue has the highest black of the three, 95, and its inner point at 139 is darkened to
        // 122.
        mare13Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 95 / LIMIT),
                new PointF(139 / LIMIT, 122/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        return mare13Filter;
    }

    /**
     * Each channel's first point has output 0 at an input above 0: 36 for red, 28 for green, 54
     * for blue. Red runs as two points from (36, 0) to (255, 255).
     */
    public GPUImageToneCurveFilter mare14Filter() {

        GPUImageToneCurveFilter mare14Filter = new GPUImageToneCurveFilter();
        mare14Filter.setRedControlPoints(new PointF[]{
                new PointF(36 / LIMIT, 0 / LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Green starts at (28, 0), lifts 123 to 133 and caps white at 190.
        mare14Filter.setGreenControlPoints(new PointF[]{
                new PointF(28 / LIMIT, 0 / LIMIT),
                new PointF(123 / LIMIT, 133/ LIMIT),
                new PointF(255/ LIMIT, 190/ LIMIT),
        });

        // Blue starts at (54, 0) and jumps to 113 at 73: 113 levels over 19 inputs. Its last point
        // is at 254 with output 209.
        mare14Filter.setBlueControlPoints(new PointF[]{
                new PointF(54 / LIMIT, 0 / LIMIT),
                new PointF(73 / LIMIT, 113/ LIMIT),
                new PointF(150/ LIMIT, 150/ LIMIT),
                new PointF(254/ LIMIT, 209/ LIMIT),
        });

        return mare14Filter;
    }

    /**
     * All channels keep both end points fixed. Red lifts the low mids (93 to 125) and approaches
     * identity at 168 (182).
     */
    public GPUImageToneCurveFilter mare15Filter() {

        GPUImageToneCurveFilter mare15Filter = new GPUImageToneCurveFilter();
        mare15Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(93 / LIMIT, 125 / LIMIT),
                new PointF(168/ LIMIT, 182/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Green dips under identity at 89 (to 60), then rises above it at 156 (to 170).
        mare15Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(89 / LIMIT, 60 / LIMIT),
                new PointF(156/ LIMIT, 170/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue lifts its shadows most: 42 maps to 93, more than double.
        mare15Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(42 / LIMIT, 93 / LIMIT),
                new PointF(151/ LIMIT, 179/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        return mare15Filter;
    }

    /**
     * Red's single inner point darkens the mids: 133 maps to 108.
     */
    public GPUImageToneCurveFilter mare16Filter() {

        GPUImageToneCurveFilter mare16Filter = new GPUImageToneCurveFilter();
        mare16Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(133 / LIMIT, 108/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Green dips at 96 (to 61) and rises at 174 (to 193), an S shape that raises green
        // contrast.
        mare16Filter.setGreenControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(96 / LIMIT, 61/ LIMIT),
                new PointF(174/ LIMIT, 193/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue follows the same S shape as green. The dip (89 to 57) is deeper and the rise comes
        // earlier (137 to 179), so its steepest span gains 122 levels over 48 inputs.
        mare16Filter.setBlueControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(89 / LIMIT, 57/ LIMIT),
                new PointF(137/ LIMIT, 179/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        return mare16Filter;
    }

    public GPUImageToneCurveFilter mare21Filter() {
        GPUImageToneCurveFilter mare21Filter = new GPUImageToneCurveFilter();
        // Red halves its low mids, 100 mapping to 50, then returns near identity at 167 (169).
        mare21Filter.setRedControlPoints(new PointF[]{
                new PointF(0 / LIMIT, 0 / LIMIT),
                new PointF(100 / LIMIT, 50/ LIMIT),
                new PointF(167/ LIMIT, 169/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Green starts at (21, 0), so input 21 maps to black. Its inner points stay near identity
        // (73 to 76, 161 to 158).
        mare21Filter.setGreenControlPoints(new PointF[]{
                new PointF(21 / LIMIT, 0 / LIMIT),
                new PointF(73 / LIMIT, 76/ LIMIT),
                new PointF(161/ LIMIT, 158/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        // Blue starts at (9, 0), lifts 76 to 92 and darkens 193 to 168 before ending at 255.
        mare21Filter.setBlueControlPoints(new PointF[]{
                new PointF(9 / LIMIT, 0 / LIMIT),
                new PointF(76 / LIMIT, 92/ LIMIT),
                new PointF(193/ LIMIT, 168/ LIMIT),
                new PointF(255/ LIMIT, 255/ LIMIT),
        });

        return mare21Filter;
    }

}
