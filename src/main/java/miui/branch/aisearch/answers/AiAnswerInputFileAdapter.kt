/*
 * Binds attachment rows for an input area. The `convert` method casts each item to `InputFileItem`
 * and picks the bind path by view type. Types 1 and 10 share the image layout: type 10 shows a
 * fixed add-files drawable, and the others show a rounded thumbnail using `cornerRadius`, which
 * `init` resolves once. Type 2 shows a file icon chosen from the MIME type, plus a name and a
 * description. Taps on a thumbnail, a file icon or a delete control go to the optional listener
 * together with the bound item.
 */
package miui.branch.aisearch.answers

import adapter.BaseViewHolder
import adapter.MultiTypeAdapter
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import image.ImageLoader
import miui.browser.branch.R
import model.InputFileItem

/**
 * `onItemClickListener` may be null, and then every click handler that `convert` installs does
 * nothing when tapped.
 */
class AiAnswerInputFileAdapter(
    private val context: Context,
    private val onItemClickListener: OnItemClickListener?,
    private val deletable: Boolean
) :
    MultiTypeAdapter(context) {

    /**
     * `onImageClick` gets either the thumbnail or the file icon, whichever was tapped. `item` can
     * be null because `convert` forwards its nullable cast unchecked.
     */
    interface OnItemClickListener {
        fun onImageClick(imageView: ImageView, item: InputFileItem?)
        fun onDeleteClick(item: InputFileItem?)
    }

    private val cornerRadius: Int
    companion object {
        const val DEFAULT_VALUE = 0
    }
    init {
        val resources: Resources = context.resources
        // Converted to pixels once here, so that each image bind reuses the same radius instead of
        // reading resources again.
        cornerRadius =
            resources.getDimensionPixelSize(R.dimen.ai_answers_input_image_corner_radius)

        // Each view type number is paired with a layout. Types 1 and 10 use the same layout and
        // are told apart in `convert` by the item's own `itemType`.
        addItemType(1, R.layout.lib_ai_search_answers_input_image_item)
        addItemType(2, R.layout.ai_search_answers_input_file_item)
        addItemType(10, R.layout.lib_ai_search_answers_input_image_item)
    }

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // A null item stays null, but a non-null item of another class makes this cast throw
        // `ClassCastException`.
        val fileItem = item as InputFileItem?
        when(helper?.itemViewType) {
            10, 1 -> {
                val itemView = helper!!.itemView
                // item type 10 is the "add files" button
                val isAddRowItem: Boolean = (fileItem?.itemType == 10)
                val imageView = itemView.findViewById<ImageView>(R.id.ai_answers_input_image)
                imageView?.run {
                    if(isAddRowItem) {
                        setImageResource(R.drawable.ai_answers_add_files_btn)
                        // The foreground is cleared because a recycled holder may still carry the
                        // border set by an earlier image bind.
                        foreground = null
                    } else {
                        foreground = imageView.context.getDrawable(R.drawable.ai_answers_input_image_border)
                        ImageLoader.loadRoundedImage(cornerRadius, imageView, fileItem?.source)
                    }
                    // The listener is rebuilt on every bind so that it captures this bind's
                    // `fileItem`. A recycled view therefore never reports the item it showed
                    // before.
                    val x = x@{ v: View ->
                        onItemClickListener?.onImageClick(imageView, fileItem)
                    }
                    imageView.setOnClickListener(x)
                }
                val deleteView: View? = itemView.findViewById(R.id.ai_answers_input_image_del)
                deleteView?.apply {
                    visibility = if(isAddRowItem || deletable) { View.GONE} else { View.VISIBLE }
                    val x = x@{ v: View ->
                        onItemClickListener?.onDeleteClick(fileItem)
                    }
                    setOnClickListener(x)

                }
            }
            2 -> {
                val itemView = helper!!.itemView
                val fileIconView = itemView.findViewById<ImageView>(R.id.ai_answers_file_icon)
                fileIconView?.apply {
                    // The first matching substring wins, checked in this order. For example,
                    // "application/pdf" gives the PDF icon and "video/mp4" gives the video icon,
                    // while "text/plain" matches nothing and falls to the same txt icon as the
                    // explicit "txt" case.
                    val iconRes = when {
                        fileItem?.mimeType?.contains("pdf") == true -> {
                            R.drawable.ic_file_pdf
                        }
                        fileItem?.mimeType?.contains("txt") == true -> {
                            R.drawable.ic_file_txt
                        }
                        fileItem?.mimeType?.contains("doc") == true -> {
                            R.drawable.ic_file_word
                        }
                        fileItem?.mimeType?.contains("video") == true -> {
                            R.drawable.ic_file_video
                        }
                        fileItem?.mimeType?.contains("audio") == true -> {
                            R.drawable.ic_file_music
                        }
                        else -> {
                            R.drawable.ic_file_txt
                        }
                    }
                    setImageResource(iconRes)
                    val x = x@{ v: View ->
                        onItemClickListener?.onImageClick(fileIconView, fileItem)
                    }
                    fileIconView.setOnClickListener(x)
                }

                val fileNameView = itemView.findViewById<TextView>(R.id.ai_answers_file_name)
                fileNameView?.apply {
                    val name = fileItem?.name
                    // `INVISIBLE` keeps the row's layout space. Any stale text from a recycled
                    // view stays hidden rather than being cleared.
                    if(!name.isNullOrEmpty()) {
                        text = name
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.INVISIBLE
                    }
                }

                val fileDescView = itemView.findViewById<TextView>(R.id.ai_answers_file_desc)
                fileDescView?.apply {
                    val desc = fileItem?.description
                    if(!desc.isNullOrEmpty()) {
                        text = desc
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.INVISIBLE
                    }
                }

                val deleteView: View? = itemView.findViewById(R.id.ai_answers_input_file_del)
                deleteView?.apply {
                    visibility = if(deletable) { View.GONE} else { View.VISIBLE }
                    val x = x@{ v: View ->
                        onItemClickListener?.onDeleteClick(fileItem)
                    }
                    setOnClickListener(x)
                }
            }
        }
    }
}
