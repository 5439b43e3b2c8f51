/*
 * Binds FileInfo items into an attachment strip with three view types: 1 and 10 share the image
 * layout, and 2 uses the file layout. Image rows load the item's uri through Glide with a crop and
 * rounded corners, while an item whose itemType is 10 shows a fixed add icon instead. File rows
 * are tinted and labelled by substrings of the MIME type. Taps on the image or file container go
 * to listener.onItemClick, delete buttons get a FileItemClickListener, and isReadOnly hides every
 * delete button.
 */
package com.mi.ai.search.business.answers

import adapter.BaseMultiItemAdapter
import adapter.ItemHolder
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.FileInfo

class AiAnswerInputAdapter(context: Context, @JvmField val listener: AiAnswerInputFileAdapterOnItemClickListener, private val isReadOnly: Boolean) :
    BaseMultiItemAdapter<FileInfo>(context) {

    private val itemContext: Context = context
    /**
     * Read once in pixels and used as the RoundedCorners radius for every image row.
     */
    private val cornerRadius: Int =
        context.resources.getDimensionPixelSize(R.dimen.lib_ai_search_answers_input_image_corner_radius)

    init {
        val imageLayout = R.layout.lib_ai_search_answers_input_image_item
        // Types 1 and 10 share one layout, so the same holder can show either a picked image or
        // the add button.
        addItemType(1, imageLayout)
        addItemType(2, R.layout.lib_ai_search_answers_input_file_item)
        addItemType(10, imageLayout)
    }

    override fun convert(holder: ItemHolder?, item: FileInfo?) {
        // A null holder gives a null type, which matches no branch, so nothing is bound.
        val type = holder?.itemViewType
        val readOnly = isReadOnly
        when (type) {
            10, 1 -> {
                val view = holder!!.itemView
                // Item type 10 is the "add files" button rather than a picked image
                val isAddBtn = item?.itemType == 10
                val imageView = view.findViewById<ImageView>(R.id.ai_answers_input_image)
                if (imageView != null) {
                    if (isAddBtn) {
                        // Clearing the holder's pending Glide request stops an earlier image load
                        // from finishing later and replacing the add icon on a recycled view.
                        Glide.with(imageView.context).clear(imageView)
                        imageView.setImageResource(R.drawable.lib_ai_search_answers_add_files_btn)
                        // A recycled holder may still carry the border from an image row, so it is
                        // removed explicitly.
                        imageView.foreground = null
                    } else {
                        imageView.foreground = imageView.context.getDrawable(R.drawable.lib_ai_search_answers_input_image_border)
                        Glide.with(imageView.context)
                            .load(item?.uri?.toString())
                            .apply(
                                RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius)))
                                    .placeholder(0)
                                    .error(0)
                            )
                            .into(imageView)
                    }
                    // The add button and picked images share this callback, so the receiver gets
                    // the item and can check its itemType.
                    imageView.setOnClickListener { listener.onItemClick(imageView, item!!) }
                }

                val deleteBtn = view.findViewById<View>(R.id.ai_answers_input_image_del)
                if (deleteBtn != null) {
                    // Visibility is set on both branches because a recycled holder keeps whatever
                    // state it had before; the add button and read-only mode both hide it.
                    deleteBtn.visibility = if (isAddBtn || readOnly) View.GONE else View.VISIBLE
                    // The listener is attached even while the button is hidden, and image rows
                    // pass 0 as the third argument.
                    deleteBtn.setOnClickListener(FileItemClickListener(this, item, 0))
                }

                val errorView = view.findViewById<FrameLayout>(R.id.ai_answers_input_image_upload_error)
                // The error overlay shows only for a non-null item whose isLoadSuccess is false,
                // and never for view type 10.
                if (item != null && !item.isLoadSuccess && holder.itemViewType != 10) {
                    errorView.visibility = View.VISIBLE
                } else {
                    errorView.visibility = View.GONE
                }
            }
            2 -> {
                val view = holder!!.itemView
                val fileContainer = view.findViewById<FrameLayout>(R.id.ai_answers_file_container)
                if (fileContainer != null) {
                    // Zero stands for "no tint chosen", and the check below skips tinting in that
                    // case.
                    var bgColor = 0
                    if (item?.mimeType != null) {
                        // The first matching substring wins: "application/pdf" picks the PDF
                        // colour and "text/plain" the TXT colour, while "image/png" matches none
                        // and leaves bgColor at 0.
                        if (item.mimeType!!.contains("pdf")) {
                            bgColor = fileContainer.context.getColor(R.color.lib_ai_search_answers_search_input_file_pdf_bg)
                        } else if (item.mimeType!!.contains("text")) {
                            bgColor = fileContainer.context.getColor(R.color.lib_ai_search_answers_search_input_file_txt_bg)
                        } else if (item.mimeType!!.contains("video")) {
                            bgColor = fileContainer.context.getColor(R.color.lib_ai_search_answers_search_input_file_video_bg)
                        } else if (item.mimeType!!.contains("audio")) {
                            bgColor = fileContainer.context.getColor(R.color.lib_ai_search_answers_search_input_file_audio_bg)
                        }
                    }
                    if (bgColor != 0) {
                        // The tint goes on the item root's background rather than on
                        // fileContainer, and mutate keeps it from reaching other views that share
                        // the drawable's state.
                        val drawable = view.background.mutate()
                        drawable.setTint(bgColor)
                    }
                    fileContainer.setOnClickListener { listener.onItemClick(fileContainer, item!!) }
                }

                val typeTv = view.findViewById<TextView>(R.id.ai_answers_file_type)
                if (typeTv != null && item != null) {
                    val mime = item.mimeType
                    if (mime != null) {
                        // The checks run in the same order and use the same substrings as the
                        // background colours, so label and tint always agree.
                        if (mime.contains("pdf")) {
                            typeTv.text = "PDF"
                        } else if (mime.contains("text")) {
                            typeTv.text = "TXT"
                        } else if (mime.contains("video")) {
                            typeTv.text = "Video"
                        } else if (mime.contains("audio")) {
                            typeTv.text = "Audio"
                        }
                    }
                }

                val nameTv = view.findViewById<TextView>(R.id.ai_answers_file_name)
                if (nameTv != null) {
                    if (item?.fileName != null && item.fileName!!.isNotEmpty()) {
                        nameTv.text = item.fileName
                        nameTv.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE keeps the name's space in the layout when the
                        // name is null or empty.
                        nameTv.visibility = View.INVISIBLE
                    }
                }

                val deleteBtn = view.findViewById<View>(R.id.ai_answers_input_file_del)
                if (deleteBtn != null) {
                    deleteBtn.visibility = if (readOnly) View.GONE else View.VISIBLE
                    // File rows pass 1 as the third argument, where image rows pass 0.
                    deleteBtn.setOnClickListener(FileItemClickListener(this, item, 1))
                }
            }
        }
    }
}
