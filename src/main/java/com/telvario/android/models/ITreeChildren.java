/*
 * Defines the contract shared by tree nodes. TreeChildrenClient implements it for accounts that
 * hold children and TreeChildrenDevice for leaf devices. TreeChildrenComparator orders nodes
 * through getLeaf, getTreeLevel and getDisplayName.
 */
package com.telvario.android.models;

import java.util.List;

public interface ITreeChildren {
    String getDisplayName();

    int getIcon();

    List<ITreeChildren> getChildren();

    String getStringId();

    int getParentId();

    Boolean getLeaf();

    void setExpanded(Boolean ex);

    Boolean isExpanded();

    void setTreeLevel( int level );

    int getTreeLevel();

    int getOnlineIcon();

    int getObjLevel();

    void setLastTime( String time );

    int getPowerIcon();

    int getSignalIcon();

    String getLastTime();

    void setOnlineIcon( int level );

    void setPowerIcon( int level );

    void setSignalIcon( int level );
}
