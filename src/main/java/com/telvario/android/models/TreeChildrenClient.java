/*
 * Adapts a GPSClientAccount into a branch node of the account/device tree. It owns a mutable
 * children list created in the constructor and reports itself as a non-leaf. It uses the account
 * id as its string id and the client level as its object level, and shows the child count in its
 * display name. Icons and last time are fixed at 0 and "", and their setters do nothing.
 */
package com.telvario.android.models;

import com.telvario.factory.appObject;
import com.telvario.factory.appString;
import com.telvario.model.GPSClientAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * GPSClientAccount
 */
public class TreeChildrenClient extends GPSClientAccount implements ITreeChildren{
    private List<ITreeChildren> children = null;

    private int treeLevel;
    private Boolean expand = false;

    public TreeChildrenClient(){
        super();
        children = new ArrayList<ITreeChildren>();
    }

    /**
     * Copies id, display name, parent id, client level and client type; the child list starts
     * empty from this().
     */
    public TreeChildrenClient(GPSClientAccount gca) {
        this();
        this.setId( gca.getId() );
        this.setDisplayName( gca.getDisplayName() );
        this.setParentId( gca.getParentId() );
        this.setClientLevel( gca.getClientLevel() );
        this.setClientType( gca.getClientType() );
    }

    public static TreeChildrenClient parse( GPSClientAccount gca ){
        TreeChildrenClient tcc = new TreeChildrenClient();
        Class<? extends TreeChildrenClient> tc = tcc.getClass();
        tc.asSubclass(gca.getClass());
        return null;
    }

    @Deprecated
    public static TreeChildrenClient _GetClientNode( GPSClientAccount gca ) {
        //影射对象
        String json = appString.toJSON(gca);
        TreeChildrenClient cn = (TreeChildrenClient) appObject.toObject(json,
                TreeChildrenClient.class);
        // After the JSON round trip, the children list is replaced by a new empty one, so the node
        // starts with no children.
        cn.setChildren(new ArrayList<ITreeChildren>());
        return cn;
    }

    public String getDisplayName(){
        // Example: the name "Fleet" with three children shows as "Fleet (3)", and with no children
        // as plain "Fleet". TreeChildrenComparator sorts on this decorated text.
        return getChildren().size() > 0 ? String.format("%s (%s)",super.getDisplayName(), getChildren().size()) : super.getDisplayName();
    }

    @Override
    public int getIcon( ) {
        return 0;
    }

    @Override
    public List<ITreeChildren> getChildren() {
        return children;
    }

    @Override
    public String getStringId() {
        return String.valueOf( super.getId() );
    }

    @Override
    public int getParentId() {
        return super.getParentId();
    }

    @Override
    public Boolean getLeaf() {
        // Always false, so the comparator places client nodes before devices.
        return false;
    }

    private void setChildren( List<ITreeChildren> childs){
        children = childs;
    }

    @Override
    public Boolean isExpanded(){ return expand; }
    @Override
    public void setExpanded( Boolean ex ){ expand = ex; }

    @Override
    public void setTreeLevel(int level) {
        treeLevel = level;
    }

    @Override
    public int getTreeLevel() {
        return treeLevel;
    }

    @Override
    public int getOnlineIcon() {
        return 0;
    }

    @Override
    public int getPowerIcon() {
        return 0;
    }

    @Override
    public int getSignalIcon() {
        return 0;
    }

    @Override
    public String getLastTime() {
        return "";
    }

    @Override
    public void setLastTime(String time) {

    }

    @Override
    public void setOnlineIcon(int level) {

    }

    @Override
    public void setPowerIcon(int level) {

    }

    @Override
    public void setSignalIcon(int level) {

    }

    public int getObjLevel(){ return super.getClientLevel(); }
}
