// Stand-in for BRV (com.drake.brv, a JitPack-only RecyclerView library), which no registry serves.
package com.drake.brv

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drake.brv.utils.BRV
import java.lang.reflect.Modifier
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Adapter over a list of models of any type. Each model class is mapped to an item layout
 * (addType); a data-binding layout gets the model as variable BRV.modelId. Rows can be checked,
 * singly (singleMode) or several at once.
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    var rv: RecyclerView? = null

    /** Layout chooser per model type, matched by exact class. */
    val typePool = mutableMapOf<KType, Any.(Int) -> Int>()

    /** Layout chooser per interface or super type, matched by instanceof. */
    val interfacePool = mutableMapOf<KType, Any.(Int) -> Int>()

    private var onCreate: (BindingViewHolder.(viewType: Int) -> Unit)? = null
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private var onPayload: (BindingViewHolder.(payloads: List<Any>) -> Unit)? = null
    private var onChecked: ((position: Int, checked: Boolean, allChecked: Boolean) -> Unit)? = null
    private val clickListeners = HashMap<Int, Pair<BindingViewHolder.(Int) -> Unit, Boolean>>()

    /** This stand-in has no header rows. */
    val headerCount: Int get() = 0

    private var data: MutableList<Any?>? = null

    /** A new list replaces the rows and clears the checked state. */
    var models: List<Any?>?
        get() = data
        set(value) {
            @Suppress("UNCHECKED_CAST")
            data = if (value is ArrayList<*>) value as MutableList<Any?> else value?.toMutableList()
            checkedPosition.clear()
            notifyDataSetChanged()
        }

    /** Number of model rows (no header or footer rows here). */
    val modelCount: Int get() = data?.size ?: 0

    val mutable: MutableList<Any?>
        get() = data ?: ArrayList<Any?>().also { data = it }

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        if (Modifier.isInterface(M::class.java.modifiers)) {
            interfacePool[typeOf<M>()] = { layout }
        } else {
            typePool[typeOf<M>()] = { layout }
        }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        if (Modifier.isInterface(M::class.java.modifiers)) {
            interfacePool[typeOf<M>()] = block as Any.(Int) -> Int
        } else {
            typePool[typeOf<M>()] = block as Any.(Int) -> Int
        }
    }

    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) {
        onCreate = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onPayload(block: BindingViewHolder.(payloads: List<Any>) -> Unit) {
        onPayload = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block to false
    }

    /** For Java callers, which cannot pass a vararg before the block. */
    fun onClick(@IdRes id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[id] = block to false
    }

    /** Like onClick, but a second click within 500 ms of the last one is dropped. */
    fun onFastClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block to true
    }

    fun onChecked(block: (position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        onChecked = block
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = mutable[position] as M

    @Suppress("UNCHECKED_CAST")
    fun <M> getModelOrNull(position: Int): M? = data?.getOrNull(position) as? M

    /** Appends the models, or inserts them at index when it is inside the list. */
    fun addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (models.isNullOrEmpty()) return
        val list = mutable
        val start = if (index < 0 || index > list.size) list.size else index
        list.addAll(start, models)
        if (animation) notifyItemRangeInserted(start + headerCount, models.size) else notifyDataSetChanged()
    }

    /** Replaces the rows and lets DiffUtil notify only what changed (models compared by equals). */
    fun setDifferModels(newModels: List<Any?>?) {
        val oldModels: List<Any?> = data ?: emptyList()
        val next = newModels?.toMutableList() ?: ArrayList()
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldModels.size
            override fun getNewListSize() = next.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = oldModels[oldPosition] == next[newPosition]
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = oldModels[oldPosition] == next[newPosition]
        })
        data = next
        checkedPosition.clear()
        result.dispatchUpdatesTo(this)
    }

    // Checking

    var singleMode = false
        set(value) {
            field = value
            if (value) checkedPosition.drop(1).forEach { setChecked(it, false) }
        }

    val checkedPosition = ArrayList<Int>()

    val checkedCount: Int get() = checkedPosition.size

    fun <M> getCheckedModels(): List<M> = checkedPosition.map { getModel<M>(it) }

    /** Checking a row in singleMode unchecks the others first; onChecked hears each change. */
    fun setChecked(position: Int, checked: Boolean) {
        if (position < 0 || position >= itemCount || checkedPosition.contains(position) == checked) return
        if (checked && singleMode) checkedPosition.toList().forEach { setChecked(it, false) }
        if (checked) checkedPosition.add(position) else checkedPosition.remove(position)
        onChecked?.invoke(position, checked, itemCount > 0 && checkedCount == itemCount)
    }

    fun checkedAll(checked: Boolean = true) {
        if (checked) {
            if (singleMode) return
            for (i in 0 until itemCount) setChecked(i, true)
        } else {
            checkedPosition.toList().forEach { setChecked(it, false) }
        }
    }

    // RecyclerView.Adapter

    override fun getItemCount() = data?.size ?: 0

    /** The view type is the item layout chosen for the model. */
    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any>(position)
        val modelClass = model.javaClass
        typePool.entries.firstOrNull { (it.key.classifier as? KClass<*>)?.java == modelClass }
            ?.let { return it.value.invoke(model, position) }
        interfacePool.entries.firstOrNull { (it.key.classifier as? KClass<*>)?.java?.isInstance(model) == true }
            ?.let { return it.value.invoke(model, position) }
        throw NoSuchElementException("no type added for model ${modelClass.name} at $position")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        for ((id, listener) in clickListeners) {
            val view = holder.itemView.findViewById<View>(id) ?: continue
            var lastClick = 0L
            view.setOnClickListener {
                val now = SystemClock.elapsedRealtime()
                if (listener.second && now - lastClick < 500) return@setOnClickListener
                lastClick = now
                listener.first.invoke(holder, id)
            }
        }
        onCreate?.invoke(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(getModel(position))
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        val payload = onPayload
        if (payloads.isNotEmpty() && payload != null) {
            holder.model = getModel(position)
            payload.invoke(holder, payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: BindingAdapter = this@BindingAdapter

        /** The data binding of a data-binding item layout, or the binding fetched by getBinding. */
        var viewBinding: ViewBinding? = try {
            DataBindingUtil.bind<ViewDataBinding>(itemView)
        } catch (e: RuntimeException) {
            null
        }

        internal var model: Any? = null

        val modelPosition: Int get() = layoutPosition - headerCount

        internal fun bind(model: Any?) {
            this.model = model
            (viewBinding as? ViewDataBinding)?.let {
                it.setVariable(BRV.modelId, model)
                it.executePendingBindings()
            }
            onBind?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        @Suppress("UNCHECKED_CAST")
        fun <M> getModelOrNull(): M? = model as? M

        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById<V>(id)!!

        /** The item's binding of type B, made with B.bind(itemView) when it is not that type yet. */
        inline fun <reified B : ViewBinding> getBinding(): B {
            val current = viewBinding
            if (current is B) return current
            val binding = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = binding
            return binding
        }
    }
}
