/*
 * Builds one head's cutout image from a draggable photo masked against a white face background, an
 * optional hatImage layer, an optional hairImage layer and up to three extra decoration layers.
 * addDecoration adds, replaces or removes a layer by slot (0 for hatImage, 1 for hairImage, 2 to 4
 * for extras) and keeps imagePaths, which drives the views, and checkedPaths, which is handed back
 * through getCuttingFragmentPaths, in step. A one-row horizontal grid lists the photo and then
 * each filled slot. Touches on an overlay are forwarded to whichever layer was last picked in that
 * grid. After most changes, getCutoutBitmap redraws the composite and it is pushed to the host
 * CuttingActivity with setCuttingBitmap.
 */
package cn.evnefen.msmf.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evnefen.msmf.activity.CuttingActivity;
import cn.evnefen.msmf.ui.RotateZoomDragImageView;
import cn.evnefen.msmf.ui.TwoWayAbsListView;
import cn.evnefen.msmf.ui.TwoWayAdapterView;
import cn.evnefen.msmf.ui.TwoWayGridView;
import cn.evnefen.msmf.util.BitmapFactoryUtil;
import cn.evnefen.msmf.util.ImageUtils;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.ScreenUtils;
import cn.evnefen.msmf.util.SparseStringArray;
import cn.evnefen.msmf.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CuttingFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener,
        TwoWayAdapterView.OnItemClickListener,
        TwoWayAdapterView.OnItemLongClickListener {
    /**
     * These view-type constants also serve as slot keys in imagePaths and checkedPaths: key
     * FIRST_ITEM_TYPE (0) holds the hatImage path and key SECOND_ITEM_TYPE (1) holds the hairImage
     * path, while the grid shows them with types SECOND and THIRD.
     */
    private static final int FIRST_ITEM_TYPE = 0;
    private static final int SECOND_ITEM_TYPE = 1;
    private static final int THIRD_ITEM_TYPE = 2;
    private static final int LAST_ITEM_TYPE = 3;
    /**
     * Index of the head this fragment edits; it is passed to getPhotoBitmap and setCuttingBitmap
     * so the activity can tell its heads apart.
     */
    private int headPosition;
    private CuttingActivity mCuttingActivity;
    private LayoutInflater inflater;
    /**
     * Layer that receives touches forwarded from the overlay; it starts as photoImage and is
     * switched by onItemClick.
     */
    private View touchViewExtends;
    /**
     * Maps slot key to the path currently shown in that slot; its size also fixes the grid's item
     * count.
     */
    private SparseStringArray imagePaths;
    /**
     * Mirrors imagePaths for the activity; the same reference is returned by
     * getCuttingFragmentPaths, so the caller sees later edits.
     */
    private SparseStringArray checkedPaths;
    /**
     * Grid position drawn as checked; the int default of 0 marks the photo item before any click.
     */
    private int checkedPosition;
    /**
     * Set by long clicks to show delete icons, and cleared by a plain click or by any delete.
     */
    private boolean isShowDelete;
    private FrameLayout expressionFrame;

    /**
     * Maps a path to its extra-slot view, so each extra layer is found by path; the hatImage and
     * hairImage layers are never stored here.
     */
    private ConcurrentHashMap<String, RotateZoomDragImageView> imageViews;
    private RotateZoomDragImageView photoImage;
    private ImageView whiteMask;
    private RotateZoomDragImageView hairImage;
    private RotateZoomDragImageView hatImage;
    private TwoWayGridView twoWayGridView;

    private GridAdapter gridAdapter;
    /**
     * Side length in pixels of each square grid cell.
     */
    private int size;
    /**
     * A fifth of the screen width; for example, a 1080 px wide screen gives 216.
     */
    private int unitHeight;


    /**
     * Use this factory: onCreate reads "headPosition" from the arguments, and getArguments() would
     * be null on a fragment built any other way.
     */
    public static CuttingFragment newInstance(int position) {
        CuttingFragment cuttingFragment = new CuttingFragment();
        Bundle args = new Bundle();
        args.putInt("headPosition", position);
        cuttingFragment.setArguments(args);
        return cuttingFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity, since most methods
        // call back into CuttingActivity.
        mCuttingActivity = (CuttingActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headPosition = getArguments().getInt("headPosition");
        unitHeight = MyApplication.getScreenWidthPx() / 5;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.layout_cutting, container, false);
        photoImage = (RotateZoomDragImageView) rootView.findViewById(R.id.photo_image);
        whiteMask = (ImageView) rootView.findViewById(R.id.white_mask);
        hairImage = (RotateZoomDragImageView) rootView.findViewById(R.id.hair_image);
        hatImage = (RotateZoomDragImageView) rootView.findViewById(R.id.hat_image);
        expressionFrame = (FrameLayout) rootView.findViewById(R.id.expression_frame);
        // The first composite needs photoImage to be laid out, so it is built in a one-shot
        // global-layout callback. The listener removes itself after its first call so it does not
        // rerun on every layout pass.
        photoImage.setTouchResource(mCuttingActivity.getPhotoBitmap(headPosition));
        ViewTreeObserver vTO = photoImage.getViewTreeObserver();
        vTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                photoImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // Touches land on the touch_image overlay, not on the layers, so onTouch decides which
        // layer gets them.
        rootView.findViewById(R.id.touch_image).setOnTouchListener(this);
        touchViewExtends = photoImage;

        // Cell size is unitHeight minus 16 dp in pixels, which leaves a margin inside each fifth
        // of the screen width.
        size = unitHeight - ScreenUtils.dip2px(mCuttingActivity, 16.0f);
        twoWayGridView = (TwoWayGridView) rootView.findViewById(R.id.gridView);
        twoWayGridView.setColumnWidth(size);
        twoWayGridView.setStretchMode(0);
        twoWayGridView.setRowHeight(size);
        twoWayGridView.setNumRows(1);

        // The adapter exists before imagePaths is created, which is why getCount checks imagePaths
        // for null.
        gridAdapter = new GridAdapter();
        twoWayGridView.setAdapter(gridAdapter);

        twoWayGridView.setOnItemClickListener(this);
        twoWayGridView.setOnItemLongClickListener(this);

        imagePaths = new SparseStringArray();
        checkedPaths = new SparseStringArray();
        imageViews = new ConcurrentHashMap<String, RotateZoomDragImageView>();
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the layer views and maps that addDecoration uses
        // already exist when the activity is asked for its default decoration.
        mCuttingActivity.cuttingFragmentCallToAddDefaultHat();
    }


    /**
     * Toggles a decoration. If path already appears in any slot, the call removes the given slot;
     * otherwise it fills or replaces that slot. It returns false for an empty path or when
     * removing would leave neither hatImage nor hairImage, and true in every other case, including
     * a slot number outside 0 to 4, which changes nothing.
     */
    public boolean addDecoration(int decoration, final String path) {
        if (TextUtils.isEmpty(path)) return false;
        switch (decoration) {
            case 0:
                // Slot 0 may only be cleared while slot 1 is filled. For example, with only a hat
                // set, calling addDecoration(0, hatPath) shows a toast and returns false.
                if (imagePaths.indexOfValue(path) >= 0) {
                    if (TextUtils.isEmpty(imagePaths.get(SECOND_ITEM_TYPE))) {
                        ToastUtil.showMessage(getActivity(), R.string.must_have_one_decoration, 1);
                        return false;
                    } else {
                        imagePaths.remove(decoration);
                        hatImage.setImageBitmap(null);
                        gridAdapter.notifyDataSetChanged();
                        checkedPaths.remove(decoration);
                        mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                    }
                } else {
                    // put replaces any earlier hat path, so the same hatImage view is reused.
                    // Bitmaps are scaled using four grid units, which is 864 px when unitHeight is
                    // 216.
                    imagePaths.put(decoration, path);
                    hatImage.setTouchResource(
                            BitmapFactoryUtil.createBMScaleBitmap(mCuttingActivity, path,
                                    4 * unitHeight, true));
                    // The composite is deferred to the next layout so that it captures the new
                    // bitmap after it has been placed.
                    ViewTreeObserver vTO = hatImage.getViewTreeObserver();
                    vTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                            hatImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    gridAdapter.notifyDataSetChanged();
                    checkedPaths.append(decoration, path);
                }
                break;
            case 1:
                // Mirror of the hat case: slot 1 may only be cleared while slot 0 still holds a
                // path.
                if (imagePaths.indexOfValue(path) >= 0) {
                    if (TextUtils.isEmpty(imagePaths.get(FIRST_ITEM_TYPE))) {
                        ToastUtil.showMessage(getActivity(), R.string.must_have_one_decoration, 1);
                        return false;
                    } else {
                        imagePaths.remove(decoration);
                        hairImage.setImageBitmap(null);
                        gridAdapter.notifyDataSetChanged();
                        checkedPaths.remove(decoration);
                        mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                    }
                } else {
                    imagePaths.put(decoration, path);
                    hairImage.setTouchResource(
                            BitmapFactoryUtil.createBMScaleBitmap(mCuttingActivity, path,
                                    4 * unitHeight, true));
                    ViewTreeObserver vTO = hairImage.getViewTreeObserver();
                    vTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                            hairImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                    gridAdapter.notifyDataSetChanged();
                    checkedPaths.append(decoration, path);
                }
                break;
            case 2:
            case 3:
            case 4:
                // Removing an extra slot also detaches its view from expressionFrame and drops it
                // from imageViews, so getCutoutBitmap stops drawing it.
                if (imagePaths.indexOfValue(path) >= 0) {
                    Log.e("", "删除装饰：" + decoration);
                    imagePaths.remove(decoration);
                    expressionFrame.removeView(imageViews.get(path));
                    imageViews.remove(path);
                    gridAdapter.notifyDataSetChanged();
                    checkedPaths.remove(decoration);
                    mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                } else {
                    RotateZoomDragImageView decorationView;
                    Log.e("", "添加或者替换装饰：" + decoration);
                    // An empty slot gets a new view added to the frame. A filled slot reuses its
                    // existing view, which is taken out under the old path here and stored again
                    // under the new path below.
                    String oldPath = imagePaths.get(decoration);
                    if (TextUtils.isEmpty(oldPath)) {
                        decorationView = createRZDImageView();
                        decorationView.setTouchResource(
                                BitmapFactoryUtil.createBMScaleBitmap(mCuttingActivity, path,
                                        4 * unitHeight, true));
                        expressionFrame.addView(decorationView);
                    } else {
                        decorationView = imageViews.remove(oldPath);
                        decorationView.setTouchResource(
                                BitmapFactoryUtil.createBMScaleBitmap(mCuttingActivity, path,
                                        4 * unitHeight, true));
                    }
                    // The listener needs an effectively final reference to whichever view was
                    // chosen on the two branches above.
                    final RotateZoomDragImageView finalDecorationView = decorationView;
                    ViewTreeObserver vTO = finalDecorationView.getViewTreeObserver();
                    vTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                            finalDecorationView.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    });
                    imageViews.put(path, decorationView);
                    imagePaths.put(decoration, path);
                    gridAdapter.notifyDataSetChanged();
                    checkedPaths.append(decoration, path);
                }
                break;
        }
        return true;
    }


    /**
     * Builds a layer that fills expressionFrame; MATRIX scale type lets the view's image matrix
     * alone decide where the bitmap is drawn and how it is turned.
     */
    private RotateZoomDragImageView createRZDImageView() {
        RotateZoomDragImageView decorationView = new RotateZoomDragImageView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        decorationView.setLayoutParams(layoutParams);
        decorationView.setScaleType(ImageView.ScaleType.MATRIX);
        return decorationView;
    }


    public SparseStringArray getCuttingFragmentPaths() {
        return checkedPaths;
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * While a finger is down, the white mask is hidden so the whole layer is visible. On lift, the
     * mask returns and the composite is rebuilt. Every event, moves included, is forwarded to the
     * selected layer. Returning true consumes the gesture so the overlay keeps receiving it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                whiteMask.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                whiteMask.setVisibility(View.VISIBLE);
                mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                break;
        }
        // touchViewExtends can be null when an extras item has no view stored under its path.
        if (touchViewExtends != null) {
            touchViewExtends.onTouchEvent(event);
        }
        return true;
    }


    /**
     * A plain click hides the delete icons, moves the check mark, and sends later touches to the
     * layer behind the clicked cell.
     */
    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position,
            long id) {
        isShowDelete = false;
        checkedPosition = position;
        gridAdapter.notifyDataSetChanged();
        int itemViewType = gridAdapter.getItemViewType(position);
        switch (itemViewType) {
            case FIRST_ITEM_TYPE:
                touchViewExtends = photoImage;
                break;
            case SECOND_ITEM_TYPE:
                touchViewExtends = hatImage;
                break;
            case THIRD_ITEM_TYPE:
                touchViewExtends = hairImage;
                break;
            case LAST_ITEM_TYPE:
                // Extra layers are found by path, because the grid position of an extra depends on
                // which hat and hair slots are filled.
                String path = gridAdapter.getItem(position);
                touchViewExtends = imageViews.get(path);
                break;
        }
    }


    /**
     * For hatImage or hairImage items, delete icons toggle only when both slots are filled, so at
     * least one of them always remains. Extras toggle freely, and the photo item does nothing.
     * Returning true marks the long click as handled.
     */
    @Override
    public boolean onItemLongClick(TwoWayAdapterView<?> parent, View view, int position,
            long id) {
        int itemViewType = gridAdapter.getItemViewType(position);
        if (SECOND_ITEM_TYPE == itemViewType || THIRD_ITEM_TYPE == itemViewType) {
            if (TextUtils.isEmpty(imagePaths.get(FIRST_ITEM_TYPE)) ||
                    TextUtils.isEmpty(imagePaths.get(SECOND_ITEM_TYPE))) {
                ToastUtil.showMessage(getActivity(), R.string.must_have_one_decoration, 1);
            } else {
                isShowDelete = !isShowDelete;
                gridAdapter.notifyDataSetChanged();
            }
        } else if (LAST_ITEM_TYPE == itemViewType) {
            isShowDelete = !isShowDelete;
            gridAdapter.notifyDataSetChanged();
        }

        return true;
    }


    /**
     * Renders photoImage at 356 by 356 and masks it with face_mask_bg. It then draws the hairImage
     * layer (slot 1), the hatImage layer (slot 0) over it, and every extra in imageViews map order
     * on top. It returns null if memory runs out, and that null is what reaches setCuttingBitmap.
     */
    private Bitmap getCutoutBitmap() {
        Bitmap photoBitmap = null;
        try {
            photoBitmap = photoImage.createByLayoutToScale(356, 356);
            Bitmap whiteBG = BitmapFactory.decodeResource(getResources(), R.drawable.face_mask_bg);
            Bitmap maskBitmap = ImageUtils.maskBitmap(photoBitmap, whiteBG, 356, 356);
            // The sources are recycled once masked; maskBitmap is then replaced by each
            // combineBitmap result in turn.
            photoBitmap.recycle();
            whiteBG.recycle();
            if (!TextUtils.isEmpty(imagePaths.get(SECOND_ITEM_TYPE))) {
                photoBitmap = hairImage.createByLayoutToScale(356, 356);
                maskBitmap = ImageUtils.combineBitmap(maskBitmap, photoBitmap);
            }
            if (!TextUtils.isEmpty(imagePaths.get(FIRST_ITEM_TYPE))) {
                photoBitmap = hatImage.createByLayoutToScale(356, 356);
                maskBitmap = ImageUtils.combineBitmap(maskBitmap, photoBitmap);
            }
            Iterator<Map.Entry<String, RotateZoomDragImageView>> iterator = imageViews.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                RotateZoomDragImageView decoration = iterator.next().getValue();
                photoBitmap = decoration.createByLayoutToScale(356, 356);
                maskBitmap = ImageUtils.combineBitmap(maskBitmap, photoBitmap);
                photoBitmap.recycle();
            }
            return maskBitmap;
        } catch (OutOfMemoryError oom) {
            LogUtil.d("CuttingFragment", "OutOfMemoryError");
            return null;
        }
    }


    /**
     * Lists the photo at position 0 and then one cell per filled slot, so the count is
     * imagePaths.size() + 1. For example, with hat, hair and one extra, positions 0 to 3 have
     * types 0, 1, 2 and 3. With only hair, position 1 is THIRD and the rest are LAST.
     */
    private class GridAdapter extends BaseAdapter {

        private ImageLoader imageLoader;


        public GridAdapter() {
            imageLoader = ImageLoader.getInstance();
        }


        @Override
        public int getViewTypeCount() {
            return 4;
        }


        @Override
        public int getItemViewType(int position) {
            int type;
            switch (position) {
                case 0:
                    type = FIRST_ITEM_TYPE;
                    break;
                case 1:
                    if (TextUtils.isEmpty(imagePaths.get(FIRST_ITEM_TYPE))) {
                        type = THIRD_ITEM_TYPE;
                    } else {
                        type = SECOND_ITEM_TYPE;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(imagePaths.get(FIRST_ITEM_TYPE))
                            && !TextUtils.isEmpty(imagePaths.get(SECOND_ITEM_TYPE))) {
                        type = THIRD_ITEM_TYPE;
                    } else {
                        type = LAST_ITEM_TYPE;
                    }
                    break;
                default:
                    type = LAST_ITEM_TYPE;
            }
            return type;
        }


        @Override
        public int getCount() {
            if (imagePaths != null && imagePaths.size() > 0) {
                return imagePaths.size() + 1;
            }
            return 1;
        }


        @Override
        public String getItem(int position) {
            String imagePath = null;
            if (position >= 1 && imagePaths != null) {
                int itemViewType = getItemViewType(position);
                if (itemViewType == SECOND_ITEM_TYPE) { // 帽子
                    imagePath = imagePaths.get(FIRST_ITEM_TYPE);
                } else if (itemViewType == THIRD_ITEM_TYPE) { // 头发
                    imagePath = imagePaths.get(SECOND_ITEM_TYPE);
                } else {
                    imagePath = imagePaths.valueAt(position - 1);
                }
            }
            return imagePath;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_long_click_show_delete_icon_grid_old,
                        parent, false);
                holder = new ViewHolder();
                holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
                holder.parent.setLayoutParams(
                        new TwoWayAbsListView.LayoutParams(size, size));
                holder.check = (CheckBox) convertView.findViewById(R.id.check);
                holder.check.setBackgroundResource(R.drawable.selector_red_gray_stroke_bg);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int type = getItemViewType(position);
            LogUtil.d("CuttingFragment", "position " + position + " itemViewType " + type);
            final String imagePath;
            switch (type) {
                case 0:
                    holder.image.setImageBitmap(
                            mCuttingActivity.getPhotoBitmap(headPosition));
                    break;
                // The hat cell shows its delete icon only while hair is also present. Its click
                // clears hatImage and slot 0 in both arrays, closes delete mode, rebuilds the
                // composite and asks the activity to refresh its checked paths.
                case 1:
                    imagePath = getItem(position);
                    if (!TextUtils.isEmpty(imagePath)) {
                        imageLoader.displayImage("file://" + imagePath, holder.image);
                        if (isShowDelete &&
                                !TextUtils.isEmpty(imagePaths.get(SECOND_ITEM_TYPE))) {
                            holder.delete.setVisibility(View.VISIBLE);
                            holder.delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hatImage.setImageBitmap(null);
                                    imagePaths.remove(FIRST_ITEM_TYPE);
                                    checkedPaths.remove(FIRST_ITEM_TYPE);
                                    isShowDelete = false;
                                    gridAdapter.notifyDataSetChanged();
                                    mCuttingActivity.setCuttingBitmap(headPosition,
                                            getCutoutBitmap());
                                    mCuttingActivity.callDecationsFragmentRefreshCheckedPaths();
                                }
                            });
                        } else {
                            holder.delete.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Same as the hat cell with the slots swapped: deleting hair requires slot 0 to
                // still be filled.
                case 2:
                    imagePath = getItem(position);
                    if (!TextUtils.isEmpty(imagePath)) {
                        imageLoader.displayImage("file://" + imagePath, holder.image);
                        if (isShowDelete &&
                                !TextUtils.isEmpty(imagePaths.get(FIRST_ITEM_TYPE))) {
                            holder.delete.setVisibility(View.VISIBLE);
                            holder.delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hairImage.setImageBitmap(null);
                                    imagePaths.remove(SECOND_ITEM_TYPE);
                                    checkedPaths.remove(SECOND_ITEM_TYPE);
                                    isShowDelete = false;
                                    gridAdapter.notifyDataSetChanged();
                                    mCuttingActivity.setCuttingBitmap(headPosition,
                                            getCutoutBitmap());
                                    mCuttingActivity.callDecationsFragmentRefreshCheckedPaths();
                                }
                            });
                        } else {
                            holder.delete.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    final String path = getItem(position);
                    LogUtil.d("CuttingFragment", "position " + position + " path " + path);
                    imageLoader.displayImage("file://" + getItem(position), holder.image);
                    if (isShowDelete) {
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The path is looked up again when clicked, and the matching key
                                // is removed from each array by searching for its value, because
                                // an extra's slot key and grid position can differ.
                                String imagePath = getItem(position);
                                imagePaths.remove(
                                        imagePaths.keyAt(imagePaths.indexOfValue(imagePath)));
                                isShowDelete = false;
                                gridAdapter.notifyDataSetChanged();
                                expressionFrame.removeView(imageViews.get(imagePath));
                                imageViews.remove(imagePath);
                                checkedPaths.remove(
                                        checkedPaths.keyAt(checkedPaths.indexOfValue(imagePath)));
                                mCuttingActivity.setCuttingBitmap(headPosition, getCutoutBitmap());
                                mCuttingActivity.callDecationsFragmentRefreshCheckedPaths();
                            }
                        });
                    } else {
                        holder.delete.setVisibility(View.GONE);
                    }
                    break;
            }
            // Check state is set on every bind, because a recycled row would otherwise keep the
            // check mark from the position it showed before.
            if (checkedPosition == position) {
                holder.check.setChecked(true);
            } else {
                holder.check.setChecked(false);
            }

            return convertView;
        }


        private class ViewHolder {
            RelativeLayout parent;
            CheckBox check;
            ImageView image;
            ImageView delete;
        }
    }
}
