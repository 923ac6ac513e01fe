/*
 * Lists the layouts from PuzzleUtils.getPuzzleLayouts(6) in a grid four columns wide. Tapping one
 * sets GlobalState to collage mode with gallery as the source and 6 as the required image count.
 * It then starts CollageGalleryActivity with the layout type, area count and position as extras.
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

import java.util.List;

public class FiveFragment extends Fragment {


    private String title;
    private int count;
    public RecyclerView recycler_data;
    View view;
    public Context context;


    /**
     * Both parameters are left unread and no bundle is set. onCreate then sees null arguments, so
     * title stays null and count stays 0.
     */
    public static FiveFragment newInstance(String param1, String param2) {
        FiveFragment fragment = new FiveFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys are read only when a bundle exists; an absent key gives null for the string and
        // 0 for the int.
        if (getArguments() != null) {
            title = getArguments().getString("someTitle");
            count = getArguments().getInt("someInt");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        view = inflater.inflate(R.layout.fragment_first, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler_data = view.findViewById(R.id.recycler_data);

        // With four columns, position 6, for example, lands in the second row, third column.
        recycler_data.setLayoutManager(new GridLayoutManager(getContext(), 4));
        final PuzzleAdapter puzzleAdapter = new PuzzleAdapter();
        recycler_data.setAdapter(puzzleAdapter);

        // This piece count must match the GlobalState.requiredImageCount set in the click handler below.
        List<PuzzleLayout> puzzleLayouts = PuzzleUtils.getPuzzleLayouts(6);
        puzzleAdapter.refreshData(puzzleLayouts,null);
        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PuzzleLayout layout, int position, int pos) {
                // The gallery screen is started only after these shared fields are written, so it
                // sees the values for this tap.
                GlobalState.editorMode="Collage";
                GlobalState.source="gallery";
                GlobalState.requiredImageCount=6;

                Intent intent = new Intent(getActivity(), CollageGalleryActivity.class);

                // "type" is 0 for a SlantPuzzleLayout and 1 for any other layout class.
                if (layout instanceof SlantPuzzleLayout) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                // piece_size is read from the tapped layout's own area count.
                intent.putExtra("piece_size", layout.getAreaCount());
                // The adapter position is passed as theme_id, so it indexes the layout list handed
                // to refreshData.
                intent.putExtra("theme_id", position);
                startActivity(intent);

            }
        });


    }
}
