/*
 * Shows one decoration category as a grid of image files from external storage and passes picks to
 * the host CuttingActivity. onCreate lists the category's folder into a position-keyed map, and
 * onCreateView builds the grid with a row count taken from the arguments. A tap calls
 * addDecoration; when it accepts, the activity is asked to refresh the checked state, which
 * reaches this fragment through refreshCheckedPaths. The fragment must be made through
 * newInstance, and its host must be a CuttingActivity, since the arguments and the cast are used
 * without checks.
 */
package cn.evnefen.msmf.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evnefen.msmf.activity.CuttingActivity;
import cn.evnefen.msmf.adapter.DecorationGridAdapter;
import cn.evnefen.msmf.ui.TwoWayAdapterView;
import cn.evnefen.msmf.ui.TwoWayGridView;
import cn.evnefen.msmf.util.SparseStringArray;

import com.dalretra.dm.emoji.R;

import java.io.File;
import java.util.Arrays;

/**
 * 一类装饰（帽子、头发、眼镜、胡子、饰品）的图片网格，点选后加到当前头像上
 */
public class DecorationFragment extends Fragment implements TwoWayAdapterView.OnItemClickListener {
	/** 各类装饰图片所在目录名（在getExternalFilesDir(null)/decorations下，同默认脸Face），顺序同CuttingActivity的单选按钮 */
	private static final String[] FOLDERS = { "Cap", "Hair", "Glasses", "Beard", "Adorn" };
	private static final String ARG_INDEX = "index";
	private static final String ARG_ROWS = "num_rows";

	private int index;
	/**
	 * Maps grid position to an absolute file path; positions follow the sorted file order.
	 */
	private SparseArray<String> imagePaths = new SparseArray<String>();
	private DecorationGridAdapter adapter;

	/**
	 * index selects an entry of FOLDERS, so it must be between 0 and 4.
	 */
	public static DecorationFragment newInstance(int index, int numRows) {
		DecorationFragment fragment = new DecorationFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_INDEX, index);
		args.putInt(ARG_ROWS, numRows);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt(ARG_INDEX);
		// listFiles returns null when the folder is missing, which leaves the grid empty.
		File[] files = new File(getActivity().getExternalFilesDir(null), "decorations/" + FOLDERS[index]).listFiles();
		if (files != null) {
			// Sorting gives a stable order, so a given position always means the same file.
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				imagePaths.put(i, files[i].getAbsolutePath());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_decoration, container, false);
		int size = getResources().getDimensionPixelSize(R.dimen.decoration_item_size);
		TwoWayGridView gridView = (TwoWayGridView) view.findViewById(R.id.gridView);
		gridView.setNumRows(getArguments().getInt(ARG_ROWS));
		gridView.setRowHeight(size);
		gridView.setColumnWidth(size);
		gridView.setStretchMode(0);
		adapter = new DecorationGridAdapter(getActivity(), size);
		adapter.setImagePaths(imagePaths);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return view;
	}

	/** 给头像加上本类的第position个装饰（默认帽子） */
	public void addDefaultHat(int position) {
		// A position with no file, for example in an empty folder, is ignored.
		String path = imagePaths.get(position);
		if (path != null) {
			((CuttingActivity) getActivity()).addDecoration(index, path);
		}
	}

	/** 按当前头像已选的装饰刷新勾选状态 */
	public void refreshCheckedPaths(SparseStringArray checkedPaths) {
		// Before onCreateView there is no adapter, so the call does nothing then.
		if (adapter != null) {
			adapter.setCheckPaths(checkedPaths);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
		CuttingActivity activity = (CuttingActivity) getActivity();
		// The refresh runs only when the activity reports that it accepted the decoration.
		if (activity.addDecoration(index, imagePaths.get(position))) {
			activity.callDecationsFragmentRefreshCheckedPaths();
		}
	}
}
