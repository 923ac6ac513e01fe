/*
 * Shows a four-column grid of puzzle layouts built by PuzzleUtils.getPuzzleLayouts(4). Tapping one
 * writes collage settings into GlobalState and opens CollageGalleryActivity with extras that
 * describe the chosen layout. The GlobalState fields are written before startActivity is called.
 */
package com.qualatia.collage_maker_kana.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.activity.CollageGalleryActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class ThreeFragment extends Fragment {
    View view;
    private String title;
    private int count;
    public RecyclerView recycler_data;
    public Context context;

    public ThreeFragment() {
    }

    /**
     * Both parameters are ignored and no Bundle is attached, so onCreate finds no arguments and
     * title and count keep their defaults of null and 0.
     */
    public static ThreeFragment newInstance(String param1, String param2) {
        ThreeFragment fragment = new ThreeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and count are read only when the caller supplied an argument Bundle. Otherwise
        // they stay unset.
        if (getArguments() != null) {
            title = getArguments().getString("someTitle");
            count = getArguments().getInt("someInt");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        this.view = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_data = view.findViewById(R.id.recycler_data);

        // Lays out the layouts in four columns.
        recycler_data.setLayoutManager(new GridLayoutManager(getContext(), 4));
        PuzzleAdapter puzzleAdapter = new PuzzleAdapter();
        this.recycler_data.setAdapter(puzzleAdapter);
        // The 4 passed here matches the requiredImageCount of 4 set on tap, and the two are kept
        // equal.
        puzzleAdapter.refreshData(PuzzleUtils.getPuzzleLayouts(4), null);
        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(PuzzleLayout puzzleLayout, int pos,int puzzlecount) {
                GlobalState.editorMode = "Collage";
                GlobalState.source="gallery";
                // Four images, the same count that was used to build the grid.
                GlobalState.requiredImageCount=4;
                Intent intent = new Intent(getActivity(),CollageGalleryActivity.class);
                // Type 0 marks a SlantPuzzleLayout, and 1 marks every other layout class.
                if (puzzleLayout instanceof SlantPuzzleLayout) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type",1);
                }
                // piece_size is the tapped layout's area count, and theme_id is its adapter
                // position.
                intent.putExtra("piece_size",puzzleLayout.getAreaCount());
                intent.putExtra("theme_id",pos);
                startActivity(intent);
            }
        });
    }
}
