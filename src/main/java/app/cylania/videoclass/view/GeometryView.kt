/*
 * A floating panel that lists doodle shapes in a five-column grid and passes the user's actions to
 * an IGeometryClickListener. initData builds the shape list and adapter, then centers the panel
 * once layout is done. initListener wires the hide and close buttons, adapter item clicks and
 * dragging by the title bar. It uses mAdapter, which is lateinit and created in initData, so
 * initData has to run first. Dragging moves the whole panel through setX and setY.
 */
package app.cylania.videoclass.view

import ai.velmerel.kit.data.doodle.effect.DoodleShape
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.cylania.R
import app.cylania.base.BaseOnTouchListener
import app.cylania.base.IBaseOnTouchListener
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewGeometryBinding
import app.cylania.videoclass.adapter.GeometryAdapter

class GeometryView(context: Context) : IBaseView<ViewGeometryBinding>(context) {

    private lateinit var mAdapter: GeometryAdapter

    /**
     * Receives hide, close and shape selections; while null, those clicks do nothing.
     */
    var mListener: IGeometryClickListener? = null
    private lateinit var mBaseOnTouchListener: BaseOnTouchListener

    override fun initData() {
        super.initData()

        val context: Context = this.context

        // The list order is the grid order, row by row: these 20 entries fill four rows of five.
        val geometryList = arrayListOf(
            GeometryData(R.drawable.svg_line, DoodleShape.LINE),
            GeometryData(R.drawable.svg_arrow, DoodleShape.ARROW),
            GeometryData(R.drawable.svg_triangle, DoodleShape.TRIANGLE),
            GeometryData(R.drawable.svg_right_triangle, DoodleShape.TRIANGLE_RIGHT),
            GeometryData(
                R.drawable.svg_isosceles_triangle, DoodleShape.TRIANGLE_ISOSCELES
            ),
            GeometryData(
                R.drawable.svg_isosceles_right_triangle, DoodleShape.TRIANGLE_ISOSCELES_RIGHT
            ),
            GeometryData(
                R.drawable.svg_equilateral_triangle, DoodleShape.TRIANGLE_EQUILATERAL
            ),
            GeometryData(R.drawable.svg_quadrilateral, DoodleShape.QUADRILATERAL),
            GeometryData(R.drawable.svg_rectangle, DoodleShape.HOLLOW_RECT),
            GeometryData(R.drawable.svg_square, DoodleShape.SQUARE),
            GeometryData(R.drawable.svg_diamond, DoodleShape.DIAMOND),
            GeometryData(R.drawable.svg_parallelogram, DoodleShape.PARALLEL_RECT),
            GeometryData(R.drawable.svg_trapezoid, DoodleShape.TRAPEZOIDAL),
            GeometryData(
                R.drawable.svg_right_trapezoid, DoodleShape.TRAPEZOIDAL_RIGHT
            ),
            GeometryData(
                R.drawable.svg_isosceles_trapezoid, DoodleShape.TRAPEZOIDAL_ISOSCELES
            ),
            GeometryData(R.drawable.svg_circle, DoodleShape.CIRCLE),
            GeometryData(R.drawable.svg_sector, DoodleShape.SECTOR),
            GeometryData(R.drawable.svg_cylinder, DoodleShape.CYLINDER),
            GeometryData(R.drawable.svg_cone, DoodleShape.CONE),
            GeometryData(R.drawable.svg_cube, DoodleShape.CUBE),
        )
        mAdapter = GeometryAdapter(context, geometryList)

        with(binding.geometryRecyclerView) {
            layoutManager = GridLayoutManager(this.context, 5)
            adapter = mAdapter
        }

        val geometryView = binding.geometryView
        // 布局完成后把面板放到父布局中间
        post {
            // Posting runs this after layout, so the widths are real; with no View parent the
            // panel stays where it is. Example: a parent 1000 wide and a panel 400 wide give x =
            // 300.
            val parentView = parent as? View ?: return@post
            x = (parentView.width - geometryView.width) / 2f
            y = (parentView.height - geometryView.height) / 2f
        }
    }

    override fun initListener() {
        super.initListener()
        binding.hideGeometryIv.setOnClickListener {
            mListener?.hideGeometry()
        }
        binding.closeGeometryIv.setOnClickListener {
            mListener?.closeGeometry()
        }

        // An item click forwards only the chosen DoodleShape to mListener.
        mAdapter.mItemClickListener = (object :
            GeometryAdapter.IGeometryItemClickListener {
            override fun onItemClick(type: DoodleShape) {
                mListener?.onSelectedShape(type)
            }
        })

        // The touch listener sits only on the title bar, so a drag starts there and the grid keeps
        // its item clicks; both move and up apply the reported coordinates to the whole panel.
        mBaseOnTouchListener = BaseOnTouchListener(this)
        binding.geometryTitleLl.setOnTouchListener(mBaseOnTouchListener)
        mBaseOnTouchListener.setOnTouchListener(object : IBaseOnTouchListener {
            override fun onMove(x: Float, y: Float) {
                super.onMove(x, y)
                setX(x)
                setY(y)
            }

            override fun onUp(x: Float, y: Float) {
                super.onUp(x, y)
                setX(x)
                setY(y)
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_geometry
    }

    companion object {
        internal const val TAG = "GeometryView"
    }
}
