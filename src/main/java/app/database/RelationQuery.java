/*
 * Builds SQLite queries over a graph of aliased tables linked through rows of fit_relations.
 * addRelation grows the graph: the first call creates the root node, and each later call adds a
 * node reached from an existing alias by a named relation, joined by a pair of opposite edges.
 * applySelection and selectRow mark nodes selected or cleared in one of two state slots;
 * buildJoins walks the selected nodes to emit JOIN text, aliased columns and filters, and
 * queryEntities adds search and ordering before running the query. setCursor, saveState and
 * mergeCursorIds carry chosen row ids between the cursor, the state Bundle and the form's pending
 * values.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;

import common.text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends SQLiteQueryBuilder so that queryEntities can set the assembled join text as its tables
 * and run query on it.
 */
public class RelationQuery extends SQLiteQueryBuilder {
    /**
     * CLEARED and SELECTED are both state values and indexes into EntityNode.states: index 0 is
     * the reference-filtering slot and index 1 the other, so states[CLEARED] is slot 0.
     */
    public static final int CLEARED = 0;
    public int SELECTED = 1;
    public int UNKNOWN = -1;
    public HashMap<String, EntityNode> nodes;
    public Bundle state;
    public boolean singleRow = false;
    public Cursor cursor = null;
    /**
     * Column positions by name, filled lazily by getColumnIndex and emptied whenever setCursor
     * swaps cursors.
     */
    public HashMap<String, Integer> columnIndexes = null;
    public HashSet<String> searchColumns = null;
    public SQLiteDatabase database;

    public RelationQuery(FitDatabaseHelper fitDatabaseHelper, Bundle state) {
        database = fitDatabaseHelper.getReadableDatabase();
        nodes = new HashMap<>();
        this.state = state;
    }

    /**
     * For "b.name" it registers name on node b and returns "b_name", the alias that buildJoins
     * gives the column; an unknown alias returns null, and input without a dot throws at the
     * second split.
     */
    public String resolveColumn(String columnExpression) {
        String alias = columnExpression.split("\\.")[0];
        String column = columnExpression.split("\\.")[1];

        EntityNode node = nodes.get(alias);

        if (node == null) return null;

        return node.addColumn(column);
    }

    /**
     * Walks non-reference edges depth-first; each neighbour still selected in slot 0 loses its
     * filter and selected id and is marked cleared before recursion, so it is never descended into
     * twice.
     */
    public final void clearReachable(EntityNode root) {
        if (null == root.edges) return;
        for (Edge edge : root.edges) {
            EntityNode neighbour = edge.target;

            if (edge.reference) {
                continue;
            }

            if (neighbour.states[0] == SELECTED) {
                neighbour.states[CLEARED] = CLEARED;
                neighbour.filter = null;
                neighbour.selectedId = null;
                clearReachable(neighbour);
            }
        }
    }

    /**
     * Returns a node that is selected in slot 0 and has no non-reference edge; with several
     * candidates, HashMap iteration order decides.
     */
    public final EntityNode findSelectedRoot() {
        for (EntityNode node : nodes.values()) {
            boolean selected = (node.states[0] == SELECTED);
            // a root has only reference edges
            boolean isRoot = true;
            if (node.edges != null) {
                for (Edge edge : node.edges) {
                    if (!edge.reference) {
                        isRoot = false;
                        break;
                    }
                }
            }
            if (selected && isRoot)
                return node;
        }
        return null;
    }

    /**
     * Caches cursor.getColumnIndex per name, including -1 for missing columns; cursor must be set
     * before a name is first looked up.
     */
    public int getColumnIndex(String s) {
        if (columnIndexes == null) columnIndexes = new HashMap<>();
        if (!columnIndexes.containsKey(s)) columnIndexes.put(
                s,
                cursor.getColumnIndex(s)
                );
        return columnIndexes.get(s);
    }

    public String getRootName() {
        EntityNode root = findSelectedRoot();
        return (root == null) ? null : root.alias;
    }

    /**
     * Counterpart of clearReachable: follows only reference edges, turning slot-0 cleared
     * neighbours into selected and recursing from each; UNKNOWN or already selected neighbours are
     * neither changed nor walked.
     */
    public final void propagateSelected(EntityNode root) {
        if (null == root.edges) return;
        for (Edge edge : root.edges) {
            EntityNode neighbour = edge.target;

            if (!edge.reference) {
                continue;
            }

            if (neighbour.states[0] == CLEARED) {
                neighbour.states[0] = SELECTED;
                propagateSelected(neighbour);
            }
        }
    }

    /**
     * After the first call, the source alias is the text from index 1 up to the first dot, so the
     * first character is dropped, and the relation name is everything after the dot.
     */
    public void addRelation(String relation, String alias) {
        try {
            // The first relation becomes the root: it is taken as a plain table name with only _id
            // selected.
            if (nodes.isEmpty()) {
                EntityNode root = new EntityNode(relation, alias);
                root.addColumn("_id");

                nodes.put(alias, root);
                return;
            }

            String first = relation.substring(                      1, relation.indexOf('.'));
            String name = relation.substring(relation.indexOf('.') + 1, relation.length());

            EntityNode source = nodes.get(first);

            if (source == null)
                return;

            // The self-join pairs each fit_relations row with the other row of the same name,
            // exposing that row's TOMANY as TOMANY_BACK.
            String tables = String.format(
                    "%s rel JOIN %s rel_back ON (rel.name = rel_back.name AND rel._id <> rel_back._id) ",
                    "fit_relations",
                    "fit_relations");

            List<String> columns = new ArrayList<>();
            columns.add("rel.SOURCE");
            columns.add("rel.TOMANY");
            columns.add("rel.IS_REFERENCE");
            columns.add("rel_back." + "TOMANY AS TOMANY_BACK");

            // Finds the relation row whose DESTINATION is the source node's table and whose NAME
            // matches; its SOURCE gives the new node's table.
            String filter = String.format("rel.DESTINATION = '%s' AND rel.NAME = '%s'",
                    source.tableName,
                    name);

            SQLiteQueryBuilder q = new SQLiteQueryBuilder();
            q.setTables(tables);
            Cursor c = q.query(database,
                    columns.toArray(new String[]{}),
                    filter,
                    null, null, null,
                    "1 ASC");

            if (c == null) {
                return;
            }

            if (c.moveToFirst()) {
                String SOURCE = c.getString(c.getColumnIndexOrThrow("SOURCE"));
                boolean isReference = c.getInt(c.getColumnIndexOrThrow("IS_REFERENCE")) == 1;

                // The new node gets an edge to source carrying the row's IS_REFERENCE flag, and
                // source gets an edge to it with the flag inverted, so each link added here has
                // exactly one reference edge.
                EntityNode target = new EntityNode(SOURCE, alias);
                if (target.edges == null)
                    target.edges = new ArrayList<>();
                target.edges.add(new Edge(name, source, isReference));
                target.addColumn("_id");
                nodes.put(alias, target);

                if (!isReference)
                    isReference = true;
                else
                    isReference = false;

                if (source.edges == null)
                    source.edges = new ArrayList<>();
                source.edges.add(new Edge(name, target, isReference));
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null root, the first node in HashMap order that is selected in the slot chosen by
     * filterByReference is used. The first call, with jn empty, writes the bare "table alias" and
     * its WHERE; each further selected neighbour then adds a JOIN, ANDs its filter into wr and is
     * recursed into.
     */
    public final void buildJoins(StringBuilder jn, StringBuilder wr,
                            ArrayList<String> columns,
                            EntityNode root, boolean filterByReference) {
        if (root == null) {
            Iterator<String> keys = nodes.keySet().iterator();

            while (root == null && keys.hasNext()) {
                EntityNode neighbour = nodes.get(keys.next());

                if (neighbour.states[(filterByReference) ? CLEARED : SELECTED] == SELECTED)
                    root = neighbour;
            }
        }

        if (root == null)
            return;

        if (root.columns != null && root.columns.size() > 0) {
            columns.add(root.alias + "._id AS _id");

            for (String col : root.columns) {
                columns.add(String.format("%s.%s AS %s_%s", root.alias, col, root.alias, col));
            }
        }

        if (jn.length() == 0) {
            jn.append(root.buildJoin(null));

            String where = root.buildWhere();
            if (where != null)
                wr.append(where);
        }

        if (null == root.edges) return;
        for (Edge edge : root.edges) {
            EntityNode neighbour = edge.target;

            // The text "table alias" already present in jn means the node is joined, which also
            // stops the walk back over the opposite edge to the parent.
            if (jn.indexOf(neighbour.tableName + " " + neighbour.alias) != -1)
                continue;

            if (neighbour.states[(filterByReference) ? CLEARED : SELECTED] != SELECTED) {
                continue;
            }

            jn.append(root.buildJoin(edge));

            String where = neighbour.buildWhere();
            if (where != null) {
                if (wr.length() != 0)
                    wr.append(" AND ");
                wr.append(where);
            }

            buildJoins(jn, wr, columns, neighbour, filterByReference);
        }
    }

    /**
     * Unless force is set or the node is aliasToSelect, nodes missing from selection are skipped,
     * with slot 1 reset to UNKNOWN when filterReferences is false. A value like "b?x=1&y=2" is
     * split on ? and & and ANDed onto the filter as "(b.x=1) AND (b.y=2)"; conditions already in
     * the filter are not added again.
     */
    public void applySelection(Bundle selection, boolean force, boolean filterReferences, String aliasToSelect) {
        for (EntityNode node : nodes.values()) {
            if (!force && !(aliasToSelect != null && aliasToSelect.equals(node.alias))) {
                if (selection == null || !selection.containsKey(node.alias)) {
                    if (!filterReferences) {
                        node.states[SELECTED] = UNKNOWN;
                    }
                    continue;
                }
            }

            node.states[(filterReferences) ? CLEARED : SELECTED] = SELECTED;

            if (selection != null && selection.containsKey(node.alias)) {
                String getWhere = selection.getString(node.alias);

                String[] split = getWhere.split("\\?");

                ArrayList<String> tempSelection = null;

                if ((split.length > 1) && (split[1].length() > 0)) {
                    tempSelection = new ArrayList<>();
                    tempSelection.addAll(Arrays.asList(split[1].split("&")));
                }

                if (tempSelection != null && !tempSelection.isEmpty()) {
                    if (nodes.get(node.alias) == null)
                        continue; // should never happen

                    EntityNode tempNode = nodes.get(node.alias);

                    for (String rawWhereText : tempSelection) {
                        String uriWhereText = StringUtils.concat(node.alias, ".", rawWhereText);
                        if (null == tempNode.filter) {
                            tempNode.filter = StringUtils.concat("(", uriWhereText, ")");
                        } else if (!tempNode.filter.contains(uriWhereText)) {
                            tempNode.filter += " AND (" + uriWhereText + ")";
                        }
                    }
                }
            }
        }

        nodes.values().iterator().next().selectDescendants(filterReferences);
    }

    /**
     * srcIsReference picks both the state slot for joins and the projection: the aliased columns
     * from buildJoins, or else relatedFromAlias.* if that alias exists, or else null for all
     * columns. Returns null when no node is selected, since then no join text is built.
     */
    public Cursor queryEntities(boolean srcIsReference, String relatedFromAlias, String customWhere,
                         String search) {
        StringBuilder jn = new StringBuilder();
        StringBuilder wr = new StringBuilder();

        ArrayList<String> columns = new ArrayList<>();

        buildJoins(jn, wr, columns, null, srcIsReference);

        if (jn.length() == 0) {
            return null;
        }

        EntityNode selectedRoot = findSelectedRoot();

        // fit_values is LEFT JOINed on the root's _id only when relatedFromAlias is null or names
        // the root.
        if (selectedRoot != null
            && (relatedFromAlias == null
            || relatedFromAlias.equals(selectedRoot.alias))) {
            jn.append(" LEFT OUTER JOIN fit_values ON fit_values._id = ");
            jn.append(selectedRoot.alias);
            jn.append("._id");
        }

        setTables(jn.toString());

        String[] sqColumns = null;

        if (srcIsReference && !columns.isEmpty())
            sqColumns = columns.toArray(new String[columns.size()]);
        else if (!srcIsReference && nodes.containsKey(relatedFromAlias))
            sqColumns = new String[]{StringUtils.concat(relatedFromAlias, ".*")};

        // build appropriate WHERE clause

        if (customWhere != null)
            wr = new StringBuilder(customWhere);

        if (!(search == null || search.equals(""))) {
            if (wr.length() == 0)
                wr.append("(");
            else
                wr.append(" AND (");

            // quotes are doubled so the search text stays inside the SQL literal
            String escapedSearch = search.replace("'", "''");

            String valueQuery = "%s LIKE '%s%s%s'";
            String searchTerm = "%" + escapedSearch + "%";

            // For search "ab" the clause starts "(fit_values.VALUE1 LIKE '%ab%' OR
            // fit_values.VALUE2 LIKE '%ab%'" and runs through VALUE20.
            for (int i = 1; i <= 20; i++) {
                if (i != 1)
                    wr.append(" OR ");

                wr.append(String.format(valueQuery, "fit_values.VALUE" + i,
                        "", searchTerm, ""));
            }

            if (searchColumns != null) {
                for (String col : searchColumns) {
                    StringUtils.buildString(wr, " OR ",
                            col, " LIKE '", "%");
                    wr.append(escapedSearch);
                    wr.append("%'");
                }
            }

            wr.append(")");
        }

        String order = null;

        if (state != null) {
            // Each pair is [alias, comma-separated columns]: ["p", "name, age DESC"] yields
            // "p.name,p.age DESC" once the trailing comma is removed. An empty clause throws at
            // charAt.
            if (state.getSerializable("order as array of pairs") != null) {
                ArrayList<String[]> orderPairs =
                        (ArrayList<String[]>) state.getSerializable("order as array of pairs");

                StringBuilder outputBuilder = new StringBuilder();

                boolean endsInComma;
                String[] split;
                String strippedText;

                for (String[] pair : orderPairs) {
                    String text = pair[1]; // sort clause

                    endsInComma = text.charAt(text.length() - 1) == ',';

                    split = text.split(",");

                    for (String orderCol : split) {
                        strippedText = orderCol.trim();

                        outputBuilder.append(pair[0] + ".");
                        outputBuilder.append(strippedText);
                        outputBuilder.append(",");
                    }

                    if (endsInComma)
                        outputBuilder.append(',');
                }
                if (outputBuilder.length() > 0) {
                    outputBuilder.deleteCharAt(outputBuilder.length() - 1);
                    order = outputBuilder.toString();
                }
            } else if (state.getString("order as string") != null) {
                order = state.getString("order as string");
            }
        }

        buildQuery(sqColumns, (wr.length() == 0) ? null : wr.toString(),
                null, null, null,
                (order == null) ? "1 ASC" : order, null);

        // With no saved order, "1 ASC" sorts by the first result column.
        Cursor query = query(database, sqColumns, (wr.length() == 0) ? null : wr.toString(),
                null, null, null, (order == null) ? "1 ASC" : order);

        if (query != null && !query.isClosed())
            query.moveToFirst();
        else
            return null;

        return query;
    }

    /**
     * Closes the previous cursor unless it is the same object or the call is for a single entity.
     * When a list query returns exactly one row, each node whose alias__id column exists (the name
     * buildJoins gives alias._id) takes that row's id and drops its filter.
     */
    public void setCursor(Cursor cursor, boolean isSingleEntity) {
        singleRow = isSingleEntity;
        if (columnIndexes != null) columnIndexes.clear();

        if (this.cursor != null
                && this.cursor != cursor
                && !isSingleEntity)
            this.cursor.close();

        this.cursor = cursor;

        if(this.cursor == null) return;

        if (this.cursor.getCount() == 1 && !isSingleEntity) {
            for (EntityNode node : nodes.values()) {
                int colIndex = getColumnIndex(node.alias + "__id");
                if (colIndex != -1) {
                    node.selectedId = this.cursor.getString(colIndex);
                    node.filter = null;
                }
            }

            saveState();
        } else {
            saveState();
        }
    }

    /**
     * Writes "alias?_id=id" under the alias key, the form applySelection later parses into the
     * filter "alias._id=id". A selected root with an id writes only its own entry; otherwise each
     * node with a selectedId is written.
     */
    public final void saveState() {
        if (state != null) {
            EntityNode selectedNode = findSelectedRoot();

            if (selectedNode != null && selectedNode.selectedId != null) {
                state.putString(selectedNode.alias,
                        selectedNode.alias + "?_id=" + selectedNode.selectedId);
            } else {
                for (EntityNode node : nodes.values()) {
                    if (node.selectedId == null)
                        continue;

                    state.putString(node.alias, node.alias + "?_id=" + node.selectedId);
                }
            }
        }
    }

    /**
     * rowID -1 drops the node's filter, clears slot 0 and clears the nodes reached over
     * non-reference edges. Any other id filters the node to that row, selects it and the nodes
     * reached over reference edges, and clears the rest. In both cases selectedId is dropped and
     * propagateFilter resets the nodes further on.
     */
    public EntityNode selectRow(String aliasToSelect, long rowID) {
        EntityNode node = nodes.get(aliasToSelect);

        if (node == null)
            return null;

        if (rowID != -1) {
            node.filter = aliasToSelect + "._id = " + rowID;
            node.states[0] = SELECTED;
            propagateSelected(node);
            clearReachable(node);
        } else {
            node.filter = null;
            node.states[0] = CLEARED;
            clearReachable(node);
        }

        node.selectedId = null;
        node.propagateFilter(null);

        return node;
    }

    /**
     * For nodes without a selectedId, scans the old cursor from its current row: the first id seen
     * is kept, and a later differing or null id turns it into "". Nodes with one consistent id
     * adopt it; the others have their non-_id columns queued as null in pendingValues. The old
     * cursor is then rewound and state saved.
     */
    public void mergeCursorIds(LuaForm activity, RelationQuery previousSession) {
        if (previousSession.cursor == null) {
            return;
        }

        ArrayList<String> oldAliases = new ArrayList<>();
        oldAliases.addAll(previousSession.nodes.keySet());

        HashMap<String, String> remap = new HashMap<>();

        for(int i = 0; i < oldAliases.size(); i++) {
            if (nodes.get(oldAliases.get(i)) != null && nodes.get(oldAliases.get(i)).selectedId == null)
                remap.put(nodes.get(oldAliases.get(i)).alias, null);
        }

        do {
            List<String> toModify = new ArrayList<>(remap.keySet());

            for (int i = 0; i < toModify.size(); i++) {
                String keyAlias = toModify.get(i);

                int index = getColumnIndex(keyAlias + "__id");

                if (index == -1)
                    continue;

                String idFromPrevious = previousSession.cursor.getString(index);
                String value = remap.get(toModify.get(i));

                if (value == null) {
                    remap.put(toModify.get(i), idFromPrevious);
                    continue;
                }

                // Rows giving 5 then 5 keep "5"; 5 then 7 give "", which then stays because empty
                // values are not compared again.
                if (!value.equals("")
                        && (idFromPrevious == null || !value.equals(idFromPrevious)))
                    remap.put(toModify.get(i), "");
                // if they end up with different values across rows,
                // then they are both potentially wrong
            }
        }

        while (previousSession.cursor.moveToNext());

        // Removes each pending value keyed "alias.column" whose alias is in this graph; keys
        // without exactly one dot are kept.
        for (String key : nodes.keySet()) {
            // phase 1 - delete all entries belonging to the affected alias

            Iterator<Map.Entry<String, String>> it = activity.pendingValues.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String[] split = entry.getKey().split("\\.");

                if (split.length != 2)
                    continue;

                if (key.equals(split[0]))
                    it.remove();
            }
        }

        for (EntityNode node : nodes.values()) {
            if (node.selectedId != null)
                continue;

            if (remap.get(node.alias) == null || "".equals(remap.get(node.alias))) {
                if (node.columns != null) {
                    // Starts at 1 to skip the _id entry that addColumn places first.
                    for (int i = 1, columnsSize = node.columns.size(); i < columnsSize; i++) {
                        String name = node.alias + "." + node.columns.get(i);
                        activity.pendingValues.put(name, null);
                    }
                }
            } else {
                node.selectedId = remap.get(node.alias);
                node.filter = null;
            }
        }

        previousSession.cursor.moveToFirst();

        this.saveState();
    }

    public static class Edge {
        public boolean reference;
        public EntityNode target;

        public Edge(String name, EntityNode target, boolean reference) {
            this.reference = reference;
            this.target = target;
        }
    }

    /**
     * One aliased table with its outgoing edges, selected columns, optional filter and selected
     * row id; both state slots start UNKNOWN.
     */
    public class EntityNode {
        public final RelationQuery query = RelationQuery.this;
        public ArrayList<Edge> edges = null;
        public String tableName;
        public String selectedId = null;
        public String alias;
        public String filter = null;
        public int[] states = new int[]{UNKNOWN, UNKNOWN}; // [0]: when filtering by reference, [1]: otherwise

        public ArrayList<String> columns = null;

        public EntityNode(String tableName, String alias) {
            this.tableName = tableName;
            this.alias = alias;
        }

        /**
         * Adds column unless already present (case-insensitively), creating the list with _id
         * first; returns alias_column either way, e.g. "p_name".
         */
        public String addColumn(String column) {
            boolean matched = false;
            int i = -1;

            if (columns == null) {
                columns = new ArrayList<>();
                columns.add("_id");
            }

            while (!matched && ((i+1) < columns.size())) {
                matched = columns.get(++i).equalsIgnoreCase(column);
            }

            if (!matched) {
                columns.add(column);
            }

            return StringUtils.buildString(
                    new StringBuilder(),
                    alias, "_", column
            );
        }

        /**
         * Resets filter, selectedId and slot 0 of nodes reached over non-reference edges,
         * recursing with path extended by each alias; a neighbour is skipped when its alias occurs
         * as a substring of the space-separated path.
         */
        public void propagateFilter(String path) {
            String s = (path == null || path.length() == 0)
                    ? alias
                    : StringUtils.startBuilder(path, " ").append(alias).toString();

            if (null == edges) return;
            for (Edge edge : edges) {
                EntityNode neighbour = edge.target;

                if (s.contains(neighbour.alias)) continue;
                if (edge.reference) continue;

                neighbour.filter = null;
                neighbour.selectedId = null;
                neighbour.states[CLEARED] = CLEARED;

                neighbour.propagateFilter(s);
            }
        }

        /**
         * A null relation gives the FROM text "table alias". A non-reference edge from p (table
         * person) to c gives " JOIN ctable c ON (p._id = c.relperson)"; for a reference edge the
         * roles swap, giving "c._id = p.relctable".
         */
        public String buildJoin(Edge relation) {
            String joinText = "";

            if (relation == null) {
                joinText = String.format("%s %s",
                        tableName,
                        alias);
            } else {
                String templateText = " JOIN %s %s ON (%s._id = %s.rel%s)";

                EntityNode source, destination;

                if (relation.reference) {
                    destination = this;
                    source = relation.target;
                } else {
                    destination = relation.target;
                    source = this;
                }

                joinText = String.format(templateText,
                        relation.target.tableName,
                        relation.target.alias,

                        source.alias,
                        destination.alias,
                        source.tableName
                );
            }
            return joinText;
        }

        /**
         * Returns null when filter and selectedId are both empty; selectedId 5 with filter
         * "(p.x=1)" yields "p._id = 5 AND (p.x=1)", and either one alone yields just its own part.
         */
        public String buildWhere() {
            String where = null;

            if (filter != null
                    && !filter.equals("")
                    || (selectedId != null && !selectedId.equals(""))) {
                String s0 = "";
                String s1 = "";

                if (selectedId != null && !selectedId.equals("")) {
                    StringBuilder idBuilder = new StringBuilder();
                    StringUtils.buildString(idBuilder, alias, ".", "_id", " = ");
                    s0 = idBuilder
                            .append(selectedId)
                            .toString();
                }

                if (filter != null
                        && !filter.equals("")
                        && !s0.equals("")) {
                    s1 = StringUtils.concat(s0, " AND ");
                } else {
                    s1 = s0;
                }

                where = StringUtils.startBuilder(s1)
                        .append((filter != null && !filter.equals("")) ? filter : "")
                        .toString() ;
            }

            return where;
        }

        /**
         * Infers this node's state, then recurses along reference edges into targets not yet
         * selected in the active slot.
         */
        public void selectDescendants(boolean filterReferences) {
            updateState(filterReferences);

            if (edges == null)
                return;

            for (int i = 0, s = edges.size(); i < s; ++i) {
                if (edges.get(i).reference
                    && (edges.get(i).target.states[(filterReferences)
                        ? CLEARED : SELECTED] != SELECTED)) {
                    edges.get(i).target.selectDescendants(filterReferences);
                }
            }
        }

        /**
         * A node becomes selected in the active slot when any non-reference neighbour is selected
         * there, UNKNOWN neighbours being resolved first. In reference mode, a node still
         * unselected ends cleared if it has neither selectedId nor filter, and selected otherwise.
         */
        public void updateState(boolean filterReferences) {
            if (edges != null) {
                for (int i = 0, s = edges.size(); i < s; ++i) {
                    // if association edge, we might be able to infer our state
                    if (!edges.get(i).reference
                            && (edges.get(i).target.states[(filterReferences)
                            ? CLEARED : SELECTED] == UNKNOWN)) {
                        edges.get(i).target.updateState(filterReferences);
                    }
                    if (states[(filterReferences) ? CLEARED : SELECTED] != SELECTED && !edges.get(i).reference)
                        if (edges.get(i).target.states[
                                (filterReferences ? CLEARED : SELECTED)
                                ] == SELECTED)
                            states[(filterReferences) ? CLEARED : SELECTED] = SELECTED;
                }
            }

            if (filterReferences && states[CLEARED] != SELECTED) {
                if (selectedId == null && filter == null)
                    states[CLEARED] = CLEARED;
                else states[CLEARED] = SELECTED;
            }
        }
    }
}
