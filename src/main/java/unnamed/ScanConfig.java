/*
 * Holds one mutable set of settings as public fields with initial values, plus setters, four
 * getters and one JSON parser. Most setters store their argument unchanged; setOpacity and
 * setSampleCount normalize out-of-range input first, and setTapCount returns the instance for
 * chaining. Because every field is public, callers can write fields directly, which skips those
 * normalizing checks. The JSON text in jsonValues is kept as a string and is converted only when
 * parseJsonValues is called. Nothing here synchronizes access, so a shared instance is only as
 * consistent as its callers keep it.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ScanConfig {
    /**
     * originX and originY have no initializer, so they read 0 until setOriginX or setOriginY
     * assigns them; neither setter checks the range.
     */
    public int originX;
    public int originY;
    /**
     * tableRows starts null, as do frameSizes and thresholds, so any reader must handle null until
     * a setter assigns an array. The setters keep the caller's array reference, so later writes
     * into that array show up here.
     */
    public String[][] tableRows;
    /**
     * frameCount starts at 0 and is a separate value from frameSizes; setting one never updates
     * the other, so frameCount can differ from frameSizes.length.
     */
    public int frameCount;
    public int[] frameSizes;
    public int rotation;
    /**
     * mode starts at 1; setMode stores any int without checking it.
     */
    public int mode = 1;
    /**
     * selectedIndex starts at -1, the only negative initial value among the int fields;
     * setSelectedIndex accepts any int, including other negatives.
     */
    public int selectedIndex = -1;
    /**
     * The initial 100 equals the upper bound that setSampleCount enforces, but a direct write to
     * this public field can still store a value outside 0 to 100.
     */
    public int sampleCount = 100;
    /**
     * The eight flags from showGrid to scrollable all start true, and each has a plain setter that
     * stores the given boolean.
     */
    public boolean showGrid = true;
    public boolean showLabel = true;
    public boolean showTicks = true;
    public boolean autoPlay = true;
    public boolean loopEnabled = true;
    public boolean animated = true;
    public boolean clickable = true;
    public boolean scrollable = true;
    /**
     * rowMode starts at 0 and orientation at 1; both setters take any int.
     */
    public int rowMode = 0;
    public boolean dimmable = true;
    public int orientation = 1;
    /**
     * strokeWidth2 and marginTop2 are separate from strokeWidth and marginTop, with different
     * initial values (11.0 against 0.15, and 8.0 against 0.5); each setter writes only its own
     * field.
     */
    public float strokeWidth2 = 11.0f;
    public float marginTop2 = 8.0f;
    public int offset = 0;
    public int maxLength = 120;
    public int pageSize = 10;
    public int timeoutSeconds = 60;
    public int retryCount = 3;
    public int columnCount = 4;
    public int style = 2;
    /**
     * configKey is held as a plain string; setConfigKey replaces it and nothing in this class
     * parses or checks it.
     */
    public String configKey = "521";
    /**
     * alpha has a plain setter, so unlike opacity any float, including values above 1 or below 0,
     * is stored as given.
     */
    public float alpha = 0.8f;
    /**
     * opacity has no initializer and so reads 0.0f until setOpacity runs, even though setOpacity
     * itself never turns an in-range call into 0 unless 0 was passed.
     */
    public float opacity;
    /**
     * jsonValues starts empty, so parseJsonValues returns null until setJsonValues stores
     * non-empty text.
     */
    public String jsonValues = "";
    /**
     * thresholds starts null and is written only by setThresholds or directly; parseJsonValues
     * returns its own new array and never assigns this field.
     */
    public int[] thresholds = null;
    public int index = 0;
    public int duration = 120;
    public int pageMode = 2;
    public int colorScheme = 1;
    public float radius = 40.0f;
    public boolean enabled = false;
    /**
     * From here on the float fields hold their initial values until a setter or a direct write
     * changes them; apart from setOpacity, no float setter in this class limits the value it
     * stores.
     */
    public float strokeWidth = 0.15f;
    public float minScale = 0.1f;
    public float marginTop = 0.5f;
    public float marginBottom = 0.3f;
    public float padding = 0.2f;
    public float maxRadius = 0.3f;
    public float buttonWidth = 200.0f;
    public float buttonHeight = 70.0f;
    public float zoneWidth = 200.0f;
    public float zoneHeight = 70.0f;
    public float hitRatio = 0.45f;
    public float focusRatio = 0.8f;
    public float edgeRatio = 0.2f;
    public float insetRatio = 0.15f;
    public float centerRatio = 0.5f;
    public float overlapRatio = 0.4f;
    /**
     * offsetX, offsetY, biasX, biasY, innerPadding and outerPadding start at 0.0f, so an untouched
     * instance applies no shift or padding through them.
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float splitRatio = 0.57f;
    public float fadeRatio = 0.3f;
    public boolean dirty = false;
    public float shadowRatio = 0.2f;
    public float baseScale = 1.0f;
    public float zoomFactor = 1.0f;
    public float strokeAlpha = 0.4f;
    public float lineWidth = 0.25f;
    public float gapRatio = 0.4f;
    public float widthLimit = 220.0f;
    public float heightLimit = 30.0f;
    public float maxWidth = 240.0f;
    public float cornerRadius = 10.0f;
    public float tintRatio = 0.35f;
    public float dimRatio = 0.8f;
    public float edgeInset = 0.2f;
    public float blurRatio = 0.15f;
    public float highlightRatio = 0.5f;
    public float fillRatio = 0.4f;
    public float biasX = 0.0f;
    public float biasY = 0.0f;
    public float sharpness = 0.57f;
    public float contrast = 0.3f;
    public boolean invert = false;
    public float cutoff = 0.2f;
    public float startScale = 1.0f;
    public float endScale = 1.0f;
    public float hueShift = 0.4f;
    public float dashRatio = 0.25f;
    public float glowRatio = 0.4f;
    public float minWidth = 220.0f;
    public float paddingX = 30.0f;
    public float maxHeight = 240.0f;
    public float gapPx = 10.0f;
    public float skewX = 0.35f;
    public float weight = 0.8f;
    public float speedRatio = 0.37f;
    public float paddingY = 0.15f;
    public float pivot = 0.5f;
    public float anchor = 0.5f;
    public int layoutMode = 2;
    public int tapMode = 0;

    /**
     * The only setter here that returns this, so calls can be chained; every other setter returns
     * void.
     */
    public ScanConfig setTapCount(int value) {
        this.tapCount = value;
        return this;
    }
    /**
     * tapCount is declared after its setter, which is legal in Java; the initializer still runs
     * when the instance is constructed, before any call can reach setTapCount.
     */
    public int tapCount = 0;
    public float labelX = 30.0f;
    public float minHeight = 220.0f;
    public float labelY = 10.0f;
    public float labelMaxWidth = 240.0f;
    public float knobRatio = 0.5f;
    public float scrollRatio = 0.5f;
    public float cornerRatio = 0.2f;
    public float snapRatio = 0.5f;
    public float strokeRatio = 0.4f;
    public float borderRatio = 0.4f;
    public float rotateRatio = 0.4f;
    public float tailRatio = 0.25f;
    public float pulseRatio = 0.9f;
    public float bounceRatio = 0.8f;
    public float trailRatio = 0.37f;
    public float trailAlpha = 0.37f;
    public int columnMode = 2;
    public float innerPadding = 0.0f;
    public float outerPadding = 0.0f;
    public float slopeRatio = 0.57f;
    public float dockRatio = 0.3f;
    public boolean autoFocus = false;
    public boolean showHint = true;
    public int fontWeight = 3;
    /**
     * timeoutMs and timeoutSeconds both start at 60 but are independent fields; neither setter
     * converts or copies into the other.
     */
    public int timeoutMs = 60;
    public int gravity = 0;
    /**
     * maxRetries starts at 10 and retryCount at 3; they are separate fields with separate setters
     * and no link between them.
     */
    public int maxRetries = 10;
    public float labelWidth = 30.0f;
    public float boxWidth = 220.0f;
    public float boxMargin = 10.0f;
    public float boxHeight = 240.0f;
    public float hoverRatio = 0.5f;
    public float pressRatio = 0.5f;
    public float dragRatio = 0.2f;
    public float wheelRatio = 0.8f;
    public float flingRatio = 0.7f;
    public float cornerScale = 0.4f;
    public float edgeScale = 0.4f;
    public float ringRatio = 0.25f;
    public float arcRatio = 0.9f;
    public float spinRatio = 0.8f;
    public float dotRatio = 0.37f;
    public float ghostAlpha = 0.37f;
    public int stepMode = 2;
    public float riseRatio = 0.2f;
    public float zoomLimit = 1.0f;
    public float zoomMax = 1.0f;
    public float fadeInRatio = 0.4f;
    public float fadeOutRatio = 0.25f;
    public float sweepRatio = 0.4f;
    public float trackWidth = 220.0f;
    public float trackHeight = 30.0f;
    public float trackMax = 240.0f;
    public float trackMargin = 10.0f;
    public float shineRatio = 0.35f;
    public float glossRatio = 0.85f;
    public float ghostRatio = 0.37f;
    public float ghostSpread = 0.37f;
    public float inRatio = 0.5f;
    public float outRatio = 0.5f;
    public float scaleRatio = 1.0f;
    public boolean debugMode = false;
    /**
     * Each instance gets its own new {640, 480} array for previewSize and for targetSize.
     * getPreviewSize and getTargetSize return these same arrays, so writing into a returned array
     * changes this config.
     */
    public int[] previewSize = {640, 480};
    public int[] targetSize = {640, 480};
    public int facing = 3;
    public boolean flashOn = false;
    /**
     * The text fields start as empty strings rather than null, but their setters accept null, and
     * getCaptionText and getLabelText then return null.
     */
    public String titleText = "";
    public String subtitleText = "";
    public boolean busy = false;
    /**
     * minProgress and maxProgress both start at 0.0f; their setters do not enforce minProgress <=
     * maxProgress.
     */
    public float minProgress = 0.0f;
    public float maxProgress = 0.0f;
    public int errorCode = 0;
    public String hintText = "";
    public boolean locked = false;
    public String footerText = "";
    public String labelText = "";
    public String captionText = "";
    public boolean visible = false;
    public int stateCode = 0;
    public int selectedTab = 0;
    public boolean ready = false;
    public boolean linked = false;

    /**
     * Returns the stored reference as is: empty by default, or null if setCaptionText was given
     * null.
     */
    public String getCaptionText() {
        return this.captionText;
    }

    public String getLabelText() {
        return this.labelText;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOpacity(float opacity) {
        // Values outside [0, 1] fall back to 1
        this.opacity = opacity > 1.0f || opacity < 0.0f ? 1.0f : opacity;
    }

    public void setShowTicks(boolean showTicks) {
        this.showTicks = showTicks;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setMarginTop2(float marginTop2) {
        this.marginTop2 = marginTop2;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setDimmable(boolean dimmable) {
        this.dimmable = dimmable;
    }

    /**
     * Stores the text without validating it; malformed JSON is detected only later, when
     * parseJsonValues runs and returns null.
     */
    public void setJsonValues(String jsonValues) {
        this.jsonValues = jsonValues;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSampleCount(int sampleCount) {
        // Clamps into 0 to 100 inclusive. Example: -5 stores 0, 250 stores 100, and 42 stores 42.
        int normalized = sampleCount;
        if (normalized < 0) {
            normalized = 0;
        } else if (normalized > 100) {
            normalized = 100;
        }
        this.sampleCount = normalized;
    }

    public void setRiseRatio(float riseRatio) {
        this.riseRatio = riseRatio;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setBlurRatio(float blurRatio) {
        this.blurRatio = blurRatio;
    }

    public void setHueShift(float hueShift) {
        this.hueShift = hueShift;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setOutRatio(float outRatio) {
        this.outRatio = outRatio;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSplitRatio(float splitRatio) {
        this.splitRatio = splitRatio;
    }

    public void setZoomLimit(float zoomLimit) {
        this.zoomLimit = zoomLimit;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setTintRatio(float tintRatio) {
        this.tintRatio = tintRatio;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Keeps the caller's array and not a copy; passing null is allowed and frameCount is left as
     * it was.
     */
    public void setFrameSizes(int[] frameSizes) {
        this.frameSizes = frameSizes;
    }

    public void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setButtonHeight(float buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    public void setZoneWidth(float zoneWidth) {
        this.zoneWidth = zoneWidth;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Replaces the array that getPreviewSize returns; null is accepted and is what the getter will
     * then return.
     */
    public void setPreviewSize(int[] previewSize) {
        this.previewSize = previewSize;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public void setPaddingY(float paddingY) {
        this.paddingY = paddingY;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public void setFlingRatio(float flingRatio) {
        this.flingRatio = flingRatio;
    }

    public void setInnerPadding(float innerPadding) {
        this.innerPadding = innerPadding;
    }

    /**
     * No bounds check, so the value can lie outside whatever collection it indexes; callers must
     * validate it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setHoverRatio(float hoverRatio) {
        this.hoverRatio = hoverRatio;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setBiasX(float biasX) {
        this.biasX = biasX;
    }

    public void setGlossRatio(float glossRatio) {
        this.glossRatio = glossRatio;
    }

    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCutoff(float cutoff) {
        this.cutoff = cutoff;
    }

    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setDockRatio(float dockRatio) {
        this.dockRatio = dockRatio;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTrailRatio(float trailRatio) {
        this.trailRatio = trailRatio;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setAnchor(float anchor) {
        this.anchor = anchor;
    }

    public void setPivot(float pivot) {
        this.pivot = pivot;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }

    public void setEdgeRatio(float edgeRatio) {
        this.edgeRatio = edgeRatio;
    }

    public void setStrokeRatio(float strokeRatio) {
        this.strokeRatio = strokeRatio;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setShineRatio(float shineRatio) {
        this.shineRatio = shineRatio;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setTrailAlpha(float trailAlpha) {
        this.trailAlpha = trailAlpha;
    }

    public void setColumnMode(int columnMode) {
        this.columnMode = columnMode;
    }

    public void setFocusRatio(float focusRatio) {
        this.focusRatio = focusRatio;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setMinProgress(float minProgress) {
        this.minProgress = minProgress;
    }

    public void setStepMode(int stepMode) {
        this.stepMode = stepMode;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setGapRatio(float gapRatio) {
        this.gapRatio = gapRatio;
    }

    public void setSweepRatio(float sweepRatio) {
        this.sweepRatio = sweepRatio;
    }

    /**
     * Keeps the caller's array of rows by reference; rows may have different lengths, since
     * nothing here checks their shape.
     */
    public void setTableRows(String[][] tableRows) {
        this.tableRows = tableRows;
    }

    public void setGhostAlpha(float ghostAlpha) {
        this.ghostAlpha = ghostAlpha;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setDragRatio(float dragRatio) {
        this.dragRatio = dragRatio;
    }

    public void setInsetRatio(float insetRatio) {
        this.insetRatio = insetRatio;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setSlopeRatio(float slopeRatio) {
        this.slopeRatio = slopeRatio;
    }

    public void setDotRatio(float dotRatio) {
        this.dotRatio = dotRatio;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setRingRatio(float ringRatio) {
        this.ringRatio = ringRatio;
    }

    public void setGlowRatio(float glowRatio) {
        this.glowRatio = glowRatio;
    }

    public void setShadowRatio(float shadowRatio) {
        this.shadowRatio = shadowRatio;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setGhostRatio(float ghostRatio) {
        this.ghostRatio = ghostRatio;
    }

    public void setTapMode(int tapMode) {
        this.tapMode = tapMode;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setArcRatio(float arcRatio) {
        this.arcRatio = arcRatio;
    }

    public void setKnobRatio(float knobRatio) {
        this.knobRatio = knobRatio;
    }

    public void setLabelY(float labelY) {
        this.labelY = labelY;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setEdgeScale(float edgeScale) {
        this.edgeScale = edgeScale;
    }

    public void setTailRatio(float tailRatio) {
        this.tailRatio = tailRatio;
    }

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setPaddingX(float paddingX) {
        this.paddingX = paddingX;
    }

    public void setHitRatio(float hitRatio) {
        this.hitRatio = hitRatio;
    }

    public void setRowMode(int rowMode) {
        this.rowMode = rowMode;
    }

    public void setFadeOutRatio(float fadeOutRatio) {
        this.fadeOutRatio = fadeOutRatio;
    }

    public void setLabelMaxWidth(float labelMaxWidth) {
        this.labelMaxWidth = labelMaxWidth;
    }

    public int[] getPreviewSize() {
        return this.previewSize;
    }

    public void setCornerScale(float cornerScale) {
        this.cornerScale = cornerScale;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setDashRatio(float dashRatio) {
        this.dashRatio = dashRatio;
    }

    public void setBoxHeight(float boxHeight) {
        this.boxHeight = boxHeight;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setCenterRatio(float centerRatio) {
        this.centerRatio = centerRatio;
    }

    public void setTrackMargin(float trackMargin) {
        this.trackMargin = trackMargin;
    }

    public void setLabelX(float labelX) {
        this.labelX = labelX;
    }

    public void setSpeedRatio(float speedRatio) {
        this.speedRatio = speedRatio;
    }

    public void setWheelRatio(float wheelRatio) {
        this.wheelRatio = wheelRatio;
    }

    public void setBoxWidth(float boxWidth) {
        this.boxWidth = boxWidth;
    }

    public void setInRatio(float inRatio) {
        this.inRatio = inRatio;
    }

    public void setBoxMargin(float boxMargin) {
        this.boxMargin = boxMargin;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setHighlightRatio(float highlightRatio) {
        this.highlightRatio = highlightRatio;
    }

    public void setZoneHeight(float zoneHeight) {
        this.zoneHeight = zoneHeight;
    }

    public void setPressRatio(float pressRatio) {
        this.pressRatio = pressRatio;
    }

    public void setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
    }

    public void setFadeInRatio(float fadeInRatio) {
        this.fadeInRatio = fadeInRatio;
    }

    public void setCornerRatio(float cornerRatio) {
        this.cornerRatio = cornerRatio;
    }

    public void setBorderRatio(float borderRatio) {
        this.borderRatio = borderRatio;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDimRatio(float dimRatio) {
        this.dimRatio = dimRatio;
    }

    public void setEdgeInset(float edgeInset) {
        this.edgeInset = edgeInset;
    }

    public void setHeightLimit(float heightLimit) {
        this.heightLimit = heightLimit;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public void setGhostSpread(float ghostSpread) {
        this.ghostSpread = ghostSpread;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setFadeRatio(float fadeRatio) {
        this.fadeRatio = fadeRatio;
    }

    public void setColorScheme(int colorScheme) {
        this.colorScheme = colorScheme;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPulseRatio(float pulseRatio) {
        this.pulseRatio = pulseRatio;
    }

    public void setSpinRatio(float spinRatio) {
        this.spinRatio = spinRatio;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public void setTrackHeight(float trackHeight) {
        this.trackHeight = trackHeight;
    }

    /**
     * Replaces the array returned by getTargetSize; the default {640, 480} array is simply dropped
     * from this instance.
     */
    public void setTargetSize(int[] targetSize) {
        this.targetSize = targetSize;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setStrokeAlpha(float strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }

    public void setScrollRatio(float scrollRatio) {
        this.scrollRatio = scrollRatio;
    }

    public int[] getTargetSize() {
        return this.targetSize;
    }

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public void setWidthLimit(float widthLimit) {
        this.widthLimit = widthLimit;
    }

    public void setSnapRatio(float snapRatio) {
        this.snapRatio = snapRatio;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOuterPadding(float outerPadding) {
        this.outerPadding = outerPadding;
    }

    public void setTrackMax(float trackMax) {
        this.trackMax = trackMax;
    }

    public void setBiasY(float biasY) {
        this.biasY = biasY;
    }

    public void setBounceRatio(float bounceRatio) {
        this.bounceRatio = bounceRatio;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setThresholds(int[] thresholds) {
        this.thresholds = thresholds;
    }

    /**
     * Parses jsonValues as a JSON array of ints; returns null when empty or malformed.
     */
    public int[] parseJsonValues() {
        // TextUtils.isEmpty is true for both null and "", so either case skips parsing and reaches
        // the final return null.
        if (!TextUtils.isEmpty(jsonValues)) {
            try {
                // Throws JSONException when the text is not a JSON array, for example "{}" or
                // "1,2", which is handled by the catch below.
                JSONArray array = new JSONArray(jsonValues);
                // Each call builds a fresh array sized to the JSON array; "[]" yields an empty int
                // array, not null.
                int[] values = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // optInt does not throw: entries that cannot be read as a number become 0, and
                    // doubles are truncated. Example: [3, "x", 2.9] gives {3, 0, 2}.
                    values[i] = array.optInt(i);
                }
                return values;
            } catch (JSONException e) {
                // The failure is only logged to standard error; the caller sees it as a null
                // result, the same as for empty input.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void setRotateRatio(float rotateRatio) {
        this.rotateRatio = rotateRatio;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setOverlapRatio(float overlapRatio) {
        this.overlapRatio = overlapRatio;
    }

    /**
     * strokeWidth2 is set here independently of setStrokeWidth, which writes strokeWidth.
     */
    public void setStrokeWidth2(float strokeWidth2) {
        this.strokeWidth2 = strokeWidth2;
    }

    public void setTrackWidth(float trackWidth) {
        this.trackWidth = trackWidth;
    }

    public void setGapPx(float gapPx) {
        this.gapPx = gapPx;
    }
}
