/*
 * Tracks which lettering items have been gathered under which leader group, measured against a
 * snapshot of candidate items taken at construction. Leaders are registered with a member set
 * through addGroup, and members can later be added to or removed from only those registered
 * leaders. Items that are in no set are reported as remaining. Lookups scan the groups in
 * registration order, so an item held in several sets resolves to the group added first.
 */
package com.sysazo.components.map3.render.manager.mapspot.grouping;

import com.sysazo.components.map3.render.lettering.LetteringGroup;
import com.sysazo.components.map3.render.lettering.LetteringItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NTMapSpotLetteringGroupingData {

    /**
     * A LinkedHashMap keeps groups in registration order, which sets the order of the leader set
     * and which group a lookup finds first.
     */
    private final Map<LetteringGroup, Set<LetteringItem>> mGroupingElementMap = new LinkedHashMap<>();
    private final List<LetteringItem> mAllGroupingElements;

    public NTMapSpotLetteringGroupingData(Collection<LetteringItem> elements) {
        // Copied into a new list, so later changes to the caller's collection do not change what
        // counts as remaining.
        mAllGroupingElements = new ArrayList<>(elements);
    }

    /**
     * An unregistered leader is ignored; no set is created for it.
     */
    public void addElementToExistGroup(LetteringGroup majorLabel, LetteringItem element) {
        if (mGroupingElementMap.get(majorLabel) == null) {
            return;
        }
        mGroupingElementMap.get(majorLabel).add(element);
    }

    public void removeElementFromExistCluster(LetteringGroup majorLabel, LetteringItem element) {
        if (mGroupingElementMap.get(majorLabel) == null) {
            return;
        }
        mGroupingElementMap.get(majorLabel).remove(element);
    }

    public void addGroup(LetteringGroup majorLabel, Set<LetteringItem> elements) {
        // The caller's set is stored as given, so later member edits change that same set, and
        // re-adding a leader replaces its old set.
        mGroupingElementMap.put(majorLabel, elements);
    }

    public void removeGroup(LetteringGroup majorLabel) {
        // Detach the leader label from its group before dropping the group
        majorLabel.setListener((LetteringGroup.GroupClickListener) null);
        mGroupingElementMap.remove(majorLabel);
    }

    public Set<LetteringItem> getGroupedElementSet(LetteringGroup majorLabel) {
        return mGroupingElementMap.get(majorLabel);
    }

    public Set<LetteringItem> getRemainElementSet() {
        // With items A, B and C and one group {A}, the result is {B, C}.
        Set<LetteringItem> remainElementSet = new HashSet<>(mAllGroupingElements);
        for (Set<LetteringItem> groupedElementSet : mGroupingElementMap.values()) {
            remainElementSet.removeAll(groupedElementSet);
        }
        return remainElementSet;
    }

    public Set<LetteringGroup> getLeaderLabelSet() {
        // Returns the map's live key view, so it follows later group additions and removals.
        return mGroupingElementMap.keySet();
    }

    public boolean isGrouped(LetteringItem letteringItem) {
        for (Set<LetteringItem> letteringItems : mGroupingElementMap.values()) {
            if (letteringItems.contains(letteringItem)) {
                return true;
            }
        }
        return false;
    }

    public Map.Entry<LetteringGroup, Set<LetteringItem>> getOwnGrouped(LetteringItem letteringItem) {
        for (Map.Entry<LetteringGroup, Set<LetteringItem>> group : mGroupingElementMap.entrySet()) {
            if (group.getValue().contains(letteringItem)) {
                return group;
            }
        }
        return null;
    }

    public LetteringGroup getOwnGroupedLabel(LetteringItem letteringItem) {
        // If the item is in no group, getOwnGrouped returns null and this throws
        // NullPointerException, so callers should check isGrouped first.
        return getOwnGrouped(letteringItem).getKey();
    }

}
