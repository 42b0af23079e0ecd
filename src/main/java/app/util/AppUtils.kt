/*
 * View builders and small helpers shared by every screen. Java calls them as AppUtils.x(ctx, ...),
 * Kotlin as x(...) and ctx.dpToPx(n). A trailing Int named defaults is what the compiled callers
 * left of Kotlin default arguments; nothing reads it.
 */
@file:JvmName("AppUtils")
@file:Suppress("UNUSED_PARAMETER")

package app.util

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.ui.Item
import app.ui.Palette
import app.ui.PathIconDrawable
import coil.load
import org.json.JSONObject
import java.io.Reader
import java.text.Normalizer

fun Context.dpToPx(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

/** A wrapping label. */
fun createLabel(ctx: Context, text: String, sizeSp: Float, color: Int, bold: Boolean, defaults: Int): TextView =
    TextView(ctx).apply {
        this.text = text
        textSize = sizeSp
        setTextColor(color)
        if (bold) setTypeface(typeface, Typeface.BOLD)
    }

/** A label cut to maxLines with an ellipsis. */
fun createTextView(ctx: Context, text: String, sizeSp: Float, color: Int, bold: Boolean, maxLines: Int): TextView =
    createLabel(ctx, text, sizeSp, color, bold, 0).apply {
        this.maxLines = maxLines
        ellipsize = TextUtils.TruncateAt.END
    }

fun createClampedLabel(ctx: Context, text: String, sizeSp: Float, color: Int, bold: Boolean, maxLines: Int): TextView =
    createTextView(ctx, text, sizeSp, color, bold, maxLines)

fun createLinearParams(width: Int, height: Int): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height)

fun createRoundedDrawable(radiusPx: Int, fillColor: Int, strokeColor: Int, strokeWidthPx: Int): GradientDrawable =
    GradientDrawable().apply {
        cornerRadius = radiusPx.toFloat()
        setColor(fillColor)
        if (strokeWidthPx > 0) setStroke(strokeWidthPx, strokeColor)
    }

/** Background of a focusable control: accent when focused, muted accent when selected, else normalColor. */
fun createStateDrawable(ctx: Context, normalColor: Int, radiusDp: Int, strokeColor: Int, defaults: Int): StateListDrawable {
    val radius = ctx.dpToPx(radiusDp)
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_focused), createRoundedDrawable(radius, Palette.accent, 0, 0))
        addState(intArrayOf(android.R.attr.state_pressed), createRoundedDrawable(radius, Palette.accent, 0, 0))
        addState(intArrayOf(android.R.attr.state_selected), createRoundedDrawable(radius, Palette.accentMuted, Palette.accentLight, ctx.dpToPx(1)))
        addState(intArrayOf(), createRoundedDrawable(radius, normalColor, strokeColor, if (strokeColor == 0) 0 else ctx.dpToPx(1)))
    }
}

/** A text button, filled with the accent when primary, with an optional icon before the text. */
fun createButton(ctx: Context, text: String, primary: Boolean, iconPath: String?, onClick: () -> Any?): TextView =
    TextView(ctx).apply {
        this.text = text
        textSize = 14f
        setTextColor(Palette.textPrimary)
        setTypeface(typeface, Typeface.BOLD)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(ctx.dpToPx(16), ctx.dpToPx(10), ctx.dpToPx(16), ctx.dpToPx(10))
        background = createStateDrawable(ctx, if (primary) Palette.accentMuted else Palette.surface, 10, 0, 0)
        if (iconPath != null) {
            val icon: Drawable = PathIconDrawable(Palette.textPrimary, iconPath)
            icon.setBounds(0, 0, ctx.dpToPx(18), ctx.dpToPx(18))
            setCompoundDrawables(icon, null, null, null)
            compoundDrawablePadding = ctx.dpToPx(8)
        }
        isFocusable = true
        isClickable = true
        setOnClickListener { onClick() }
    }

fun createButtonWithOptions(ctx: Context, text: String, iconPath: String?, onClick: () -> Any?, defaults: Int): TextView =
    createButton(ctx, text, true, iconPath, onClick)

/** A 40 dp square icon button, with its label as the content description. */
fun createIconButton(ctx: Context, iconPath: String, label: String, onClick: () -> Any?): ImageView =
    ImageView(ctx).apply {
        setImageDrawable(PathIconDrawable(Palette.textPrimary, iconPath))
        contentDescription = label
        val pad = ctx.dpToPx(8)
        setPadding(pad, pad, pad, pad)
        background = createStateDrawable(ctx, Palette.surface, 20, 0, 0)
        isFocusable = true
        isClickable = true
        layoutParams = LinearLayout.LayoutParams(ctx.dpToPx(40), ctx.dpToPx(40)).apply { leftMargin = ctx.dpToPx(8) }
        setOnClickListener { onClick() }
    }

fun createInputField(ctx: Context, hint: String, password: Boolean): EditText =
    EditText(ctx).apply {
        this.hint = hint
        setSingleLine(true)
        setTextColor(Palette.textPrimary)
        setHintTextColor(Palette.textSecondary)
        inputType = if (password) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
        background = createRoundedDrawable(ctx.dpToPx(10), Palette.surface, Palette.overlay, ctx.dpToPx(1))
    }

/** The app's name as its logo, sizeDp tall. */
fun createLogoView(ctx: Context, sizeDp: Int): TextView =
    createLabel(ctx, "VelvaVia", sizeDp * 0.75f, Palette.accentLight, true, 0)

fun loadImageInto(view: ImageView, url: String?) {
    view.load(url?.takeIf { it.isNotBlank() }) { allowHardware(false) }
}

fun showToast(ctx: Context, text: String) {
    Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
}

/** The Item that Item.toJson wrote. */
fun fromJson(json: JSONObject): Item = Item(
    json.getString("k"), json.getString("i"), json.optString("n"), json.optString("c"),
    json.optString("g"), json.optString("e"), json.optString("r"), json.optLong("a")
)

fun readText(reader: Reader): String = reader.readText()

/** Lower case with the accents dropped, so "Séries" and "series" match. */
fun normalizeForSearch(text: String?): String =
    Normalizer.normalize(text.orEmpty(), Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase()

/** A stream base as the app stores it: trimmed, with a scheme and no trailing slash. */
fun normalizeStreamBase(url: String?): String {
    val base = url.orEmpty().trim()
    if (base.isEmpty()) return ""
    return (if (base.startsWith("http://") || base.startsWith("https://")) base else "http://$base").trimEnd('/')
}

/** The value under key as text; "" when it is missing or null. */
fun jsonText(json: JSONObject, key: String): String = if (!json.has(key) || json.isNull(key)) "" else json.optString(key)
