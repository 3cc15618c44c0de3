/*
 * Orders tree nodes with non-leaf nodes before leaves, then by ascending tree level, then by
 * display name in reverse lexical order. For example, at equal level "B" comes before "A".
 */
package com.telvario.android.models;

import java.util.Comparator;

public class TreeChildrenComparator {
    public static Comparator<ITreeChildren> treeLevelComparator = new Comparator<ITreeChildren>() {
        @Override
        public int compare(ITreeChildren n1, ITreeChildren n2) {
            if (n1.getLeaf() == n2.getLeaf())
                return n1.getTreeLevel() != n2.getTreeLevel() ? Integer.compare(n1.getTreeLevel(), n2.getTreeLevel()) : n2.getDisplayName().compareTo(n1.getDisplayName());
            else
                return n1.getLeaf() ? 1 : -1;
        }
    };
}
