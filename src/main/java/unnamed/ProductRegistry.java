/*
 * Holds two unrelated roles, chosen by the constructor mode, in the same Object fields. Mode 1
 * holds reusable Matrix, EdgePath and Path buffers that createPath and intersects use to trace a
 * shape outline from a ShapeAppearanceModel. Any other mode holds product tables: load fills them
 * from an InboundMessage, and the find methods, getFirst and getTargets query them. Each method
 * casts the fields to the layout it expects, so a table method called on a mode-1 instance, or the
 * reverse, fails with ClassCastException. getInstance lazily builds the shared table registry, and
 * forCurrentThread hands out path builders.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public final class ProductRegistry {

    /**
     * Replaced by load with the version string it accepted, "102" or "103", before the rest of the
     * message is read.
     */
    public static String dataVersion = "102";

    /**
     * Set by getInstance under the class lock; volatile makes the published registry visible to
     * other threads.
     */
    public static volatile ProductRegistry instance;

    /**
     * Order of the products in a favourite group (SortedArrayList kind 1): by product code.
     */
    public static final Comparator<Object> sortComparator = (a, b) -> String.valueOf(((BasePacket) a).code).compareTo(String.valueOf(((BasePacket) b).code));

    public static final IntCache intCache = new IntCache(3);

    /**
     * Mode 1: one EdgePath per corner. Table mode: a list of EntryMaps addressed by
     * Strings.groupIndex(n), one per product section.
     */
    public final Object buckets;
    /**
     * Mode 1: the bounds rectangle path. Table mode: the products findByName searches, built on
     * first use or aliased to the section 4 map.
     */
    public Object pathA;
    /**
     * Mode 1: the single EdgePath reused for every edge. Table mode: every loaded product by key.
     */
    public final Object byKey;
    /**
     * Mode 1: a two-float point buffer for mapPoints. Table mode: every loaded product by code,
     * where a later entry with the same code replaces an earlier one.
     */
    public final Object byCode;
    /**
     * Mode 1: per-corner transforms (translate to corner, then rotate). Table mode: the first
     * SizeGroup of each group pair.
     */
    public final Object transforms;
    /**
     * Mode 1: per-edge transforms placed at the mapped end of each corner. Table mode: the second
     * SizeGroup of each pair, in the same order as transforms.
     */
    public final Object directions;
    /**
     * Mode 1: a scratch path holding one edge for the intersection test. Table mode: favourite
     * groups keyed by the key read in load.
     */
    public final Object wraps;
    /**
     * Mode 1: a scratch path that intersects fills with a corner outline. Table mode: the default
     * codes whose order getTargets follows.
     */
    public final Object names;
    /**
     * Mode 1: the current corner point. Table mode: the target list getTargets builds once and
     * then returns on every later call.
     */
    public final Object points;
    public final Object paths;
    /**
     * Mode 1: the second point buffer. Table mode: set to an EntryMap only by getInstance, and
     * filled by code with the section 5 products after a successful load.
     */
    public Object cache;

    /**
     * In mode 1 it is true, which turns on the intersection check in createPath. In table mode it
     * becomes true only when load succeeds, and after that load no longer reads messages.
     */
    public boolean loaded;

    // Mode 1 builds shape path buffers, any other mode builds the product tables.
    public ProductRegistry(int mode) {
        int index = 0;
        switch (mode) {
            case 1:
                buckets = new EdgePath[4];
                transforms = new Matrix[4];
                directions = new Matrix[4];
                points = new PointF();
                paths = new Path();
                pathA = new Path();
                byKey = new EdgePath();
                byCode = new float[2];
                cache = new float[2];
                wraps = new Path();
                names = new Path();
                loaded = true;
                // Every slot must be filled before createPath runs, because it indexes all four
                // arrays for each corner.
                for (; index < 4; index++) {
                    ((EdgePath[]) buckets)[index] = new EdgePath();
                    ((Matrix[]) transforms)[index] = new Matrix();
                    ((Matrix[]) directions)[index] = new Matrix();
                }
                return;
            default:
                buckets = new ArrayList<>(Strings.groupIndex(7));
                pathA = new EntryMap();
                new EntryMap();
                byKey = new EntryMap();
                byCode = new EntryMap();
                transforms = new ArrayList<>();
                directions = new ArrayList<>();
                wraps = new KeyList(0);
                new KeyList(1);
                new KeyList(2);
                new ArrayList<>();
                names = new String[]{"CLO", "GLD", "URO", "SNP", "HSI", "MHSI", "CNA", "NAD", "MENAD", "USTN10", "JPY",
                        "BRP", "CDO", "ADO", "NKD", "NAG", "SIV", "CPR", "DOW", "CRN", "SYB", "WHT", "FESX", "SNX",
                        "FDAX", "SIN"};
                points = new ArrayList<>(100);
                paths = new ArrayList<>(20);
                // Creates one empty section map for each slot up to Strings.groupIndex(7), so
                // later get calls by index find a map.
                for (; index < Strings.groupIndex(7); index++) {
                    ((ArrayList) buckets).add(new EntryMap());
                }
                return;
        }
    }

    public static ProductRegistry forCurrentThread() {

        // The main thread shares MainHolder.instance. Any other thread gets a fresh mode-1
        // builder, so it never uses the main thread's buffers.
        return Looper.getMainLooper().getThread() == Thread.currentThread() ? MainHolder.instance : new ProductRegistry(1);
    }

    public ArrayList findGroup(int groupId, int parent) {

        // Linear search for the first group whose id and parent both match. findBranch runs the
        // same search over the parallel second list, so the same pair yields the other item list.
        ArrayList<SizeGroup> pTypes = (ArrayList<SizeGroup>) transforms;
        for (SizeGroup g : pTypes) {
            if (groupId == g.groupId && parent == g.parentId) {
                return g.items;
            }
        }

        return null;
    }

    public BasePacket findByKey(String key) {

        // A null or empty key returns null without touching the map.
        return key == null || key.length() == 0 ? null : (BasePacket) ((EntryMap) byKey).get(key);
    }

    /**
     * The packet load stored under this code in any section; null when there is none.
     */
    public BasePacket findByCode(String code) {

        return code == null || code.length() == 0 ? null : (BasePacket) ((EntryMap) byCode).get(code);
    }

    /**
     * Returns the cached list as soon as it has entries, so flag or environment changes after the
     * first build have no effect. On an unloaded registry the first entries can carry null
     * packets.
     */
    public ArrayList getTargets() {

        ArrayList all = (ArrayList) buckets;
        String[] defaultCodes = (String[]) names;
        ArrayList targets = (ArrayList) points;
        if(targets.size() > 0) {
            return targets;
        }

        BasePacket first = getFirst();
        // Entry order matters to callers: the first section 2 product with kind 2 comes first,
        // then the secondary and kind 4 variants as the flags allow.
        targets.add(new SessionContext(first, 2));
        if (FeatureFlags.secondaryGroupEnabled) {
            Map group = (Map) all.get(Strings.groupIndex(3));
            // Takes whichever value the section 3 map yields first, or null when the map is empty.
            BasePacket secondary = group == null || group.isEmpty() ? null : (BasePacket) group.values().iterator().next();
            targets.add(new SessionContext(secondary, 2));
            if (!FeatureFlags.extendedModeDisabled) {
                targets.add(new SessionContext(first, 4));
            }
            if (FeatureFlags.secondaryExtendedMode) {
                targets.add(new SessionContext(secondary, 4));
            }
        } else if (!FeatureFlags.extendedModeDisabled) {
            targets.add(new SessionContext(first, 4));
        }

        // The configured codes are separated by semicolons. The first pass adds, in the order of
        // the default code array, each default code that is also configured. The second pass adds
        // configured codes that are not defaults, in the order they were configured. For example,
        // "GLD;XYZ;CLO" adds CLO, then GLD, then XYZ. Codes that findByName cannot resolve are
        // skipped.
        String codes = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_SERVICE_FOREIGN_FUTURES_INTERNAL_CODES);
        if (codes != null && codes.length() > 0) {
            String[] all2 = codes.split(";");
            ArrayList list2 = new ArrayList();
            for (String defaultCode : defaultCodes) {
                for (String configured : all2) {
                    if (!defaultCode.equals(configured)) {
                        continue;
                    }

                    BasePacket match = findByName(defaultCode);
                    if (match != null) {
                        targets.add(new SessionContext(match, 2));
                    }
                    break;
                }
            }

            for (String extraCode : all2) {
                boolean match2 = false;
                for (String code : defaultCodes) {
                    if (!code.equals(extraCode)) {
                        continue;
                    }

                    match2 = true;
                    break;
                }
                if (match2) {
                    continue;
                }

                BasePacket extra = findByName(extraCode);
                if (extra != null) {
                    targets.add(new SessionContext(extra, 2));
                }
            }
        }

        // Adds every section 6 product after the configured codes.
        if (FeatureFlags.groupSixEnabled) {
            Map c = (Map) all.get(Strings.groupIndex(6));
            for (BasePacket entry : (Collection<BasePacket>) c.values()) {
                targets.add(new SessionContext(entry, 2));
            }
        }

        return targets;
    }

    public BasePacket findInGroup(String key) {

        if (key == null || key.length() == 0) {
            return null;
        }

        ArrayList pfts = (ArrayList) buckets;
        // Looks only in the section 4 map, which holds the account detail products read by load.
        return (BasePacket) ((EntryMap) pfts.get(Strings.groupIndex(4))).get(key);
    }

    public BasePacket findByName(String name) {

        if (name == null || name.length() == 0) {
            return null;
        }

        KeyList favoritesList = (KeyList) wraps;
        // Builds the search set only while it is empty. With favourite groups, it holds the
        // section 4 products found under each group's name. Without any, the field is pointed at
        // the section 4 map itself, so the search covers that whole section.
        if (((EntryMap) pathA).size() == 0) {
            if (favoritesList.size() > 0) {
                for (NamedConfig config : (Collection<NamedConfig>) favoritesList.values()) {
                    BasePacket favorite = findInGroup(config.name);
                    if (favorite == null) {
                        continue;
                    }

                    ((EntryMap) pathA).put(favorite.key, favorite);
                }
            } else {
                pathA = (EntryMap) ((ArrayList) buckets).get(Strings.groupIndex(4));
            }
        }

        // Linear scan by display name that returns the first match. Names are compared exactly.
        for (BasePacket item : (Collection<BasePacket>) ((EntryMap) pathA).values()) {
            if (name.equals(item.name)) {
                return item;
            }
        }

        return null;
    }

    public void createPath(ShapeAppearanceModel shapeAppearance, float[] cornerRadii, float interpolation, RectF bounds, PathCallback strokeGroup, Path fillPath) {
        Matrix[] cornerTransforms = (Matrix[]) directions;
        float[] controlPointBuffer = (float[]) byCode;
        EdgePath[] edgeGroups = (EdgePath[]) buckets;
        Matrix[] transformMatrices = (Matrix[]) transforms;

        // The fill path, the overflow path and the bounds path are all rewound, because the
        // buffers are reused from call to call.
        fillPath.rewind();
        Path tempPath = (Path) paths;
        tempPath.rewind();
        Path innerBoundsPath = (Path) pathA;
        innerBoundsPath.rewind();
        innerBoundsPath.addRect(bounds, Path.Direction.CW);

        // Corners run clockwise starting at the top right.
        for (int cornerIndex = 0; cornerIndex < 4; cornerIndex++) {
            float rotationAngle;
            PointF corner = (PointF) points;
            // Explicit radii, when given, override the appearance's sizes and are read in corner
            // order: index 0 top right, 1 bottom right, 2 bottom left, 3 top left.
            CornerSize cornerSize = cornerRadii != null ? new AbsoluteCornerSize(cornerRadii[cornerIndex]) : cornerIndex == 1 ? shapeAppearance.getBottomRightCornerSize() : cornerIndex == 2 ? shapeAppearance.getBottomLeftCornerSize() : cornerIndex == 3 ? shapeAppearance.getTopLeftCornerSize() : shapeAppearance.getTopRightCornerSize();

            CornerTreatment cornerTreatment = cornerIndex == 1 ? shapeAppearance.getBottomRightCorner() : cornerIndex == 2 ? shapeAppearance.getBottomLeftCorner() : cornerIndex == 3 ? shapeAppearance.getTopLeftCorner() : shapeAppearance.getTopRightCorner();

            EdgePath currentEdgePath = edgeGroups[cornerIndex];
            cornerTreatment.getClass();
            cornerTreatment.getCornerPath(currentEdgePath, 90, interpolation, cornerSize.getCornerSize(bounds));
            // Each corner's local frame is turned so its 90-degree arc faces outward: corner 0
            // rotates 90, corner 1 rotates 180, corner 2 rotates 270 and corner 3 rotates 0.
            rotationAngle = ((cornerIndex + 1) % 4) * 90;

            transformMatrices[cornerIndex].reset();
            if (cornerIndex == 1) {
                corner.set(bounds.right, bounds.bottom);
            } else if (cornerIndex == 2) {
                corner.set(bounds.left, bounds.bottom);
            } else if (cornerIndex == 3) {
                corner.set(bounds.left, bounds.top);
            } else {
                corner.set(bounds.right, bounds.top);
            }

            transformMatrices[cornerIndex].setTranslate(corner.x, corner.y);
            transformMatrices[cornerIndex].preRotate(rotationAngle);

            EdgePath cornerPath = edgeGroups[cornerIndex];
            controlPointBuffer[0] = cornerPath.endX;
            controlPointBuffer[1] = cornerPath.endY;
            transformMatrices[cornerIndex].mapPoints(controlPointBuffer);
            cornerTransforms[cornerIndex].reset();
            // The edge that follows a corner gets its own frame, starting at the corner's mapped
            // end point and using the same rotation, so its local x axis runs along that side.
            cornerTransforms[cornerIndex].setTranslate(controlPointBuffer[0], controlPointBuffer[1]);
            cornerTransforms[cornerIndex].preRotate(rotationAngle);
        }

        for (int cornerIndex = 0; cornerIndex < 4; cornerIndex++) {
            EdgePath cornerPath = edgeGroups[cornerIndex];
            cornerPath.getClass();
            controlPointBuffer[0] = 0;
            controlPointBuffer[1] = cornerPath.startY;
            // The local point (0, startY) of each corner, mapped to shape space, is where that
            // corner begins. The first one opens the path and the rest connect from the previous
            // edge.
            transformMatrices[cornerIndex].mapPoints(controlPointBuffer);

            if (cornerIndex == 0) {
                fillPath.moveTo(controlPointBuffer[0], controlPointBuffer[1]);
            } else {
                fillPath.lineTo(controlPointBuffer[0], controlPointBuffer[1]);
            }

            edgeGroups[cornerIndex].applyToPath(transformMatrices[cornerIndex], fillPath);
            if (strokeGroup != null) {
                EdgePath cornerPath1 = edgeGroups[cornerIndex];
                Matrix cornerMatrix = transformMatrices[cornerIndex];
                ShapeState shapeState = strokeGroup.shapeState;
                BitSet bitSet = shapeState.shadowFlags;
                cornerPath1.getClass();
                // Bits 0 to 3 are cleared for corners and bits 4 to 7 for edges. Each shadow entry
                // stores copies of the operation list and the matrix, so later reuse of these
                // buffers does not change it.
                bitSet.set(cornerIndex, false);
                ShapePath[] shapePaths = shapeState.cornerShadows;
                cornerPath1.applyShadowAngle(cornerPath1.endShadowAngle);
                cornerMatrix = new Matrix(cornerMatrix);
                ArrayList shapePathList = new ArrayList(cornerPath1.shadowOperations);
                shapePaths[cornerIndex] = new ShapeGroup(shapePathList, cornerMatrix);
            }

            Path wrapPath = (Path) wraps;
            EdgePath edgePath = (EdgePath) byKey;
            int similarIndex = (cornerIndex + 1) % 4;

            EdgePath cornerPathVertex = edgeGroups[cornerIndex];
            controlPointBuffer[0] = cornerPathVertex.endX;
            controlPointBuffer[1] = cornerPathVertex.endY;
            transformMatrices[cornerIndex].mapPoints(controlPointBuffer);

            float[] shapePaintedArea = (float[]) cache;
            EdgePath nextCornerPath = edgeGroups[similarIndex];
            nextCornerPath.getClass();
            shapePaintedArea[0] = 0;
            shapePaintedArea[1] = nextCornerPath.startY;
            transformMatrices[similarIndex].mapPoints(shapePaintedArea);

            // The edge length is the distance from this corner's end to the next corner's start,
            // less 0.001 and never below 0. For example, ends 40 apart give an edge of 39.999.
            float pointDistance = (float) Math.hypot(controlPointBuffer[0] - shapePaintedArea[0], controlPointBuffer[1] - shapePaintedArea[1]);
            float interiorAngle, cornerInteriorAngle = Math.max(pointDistance - 0.001f, 0.0f);

            EdgePath cornerPathCopy = edgeGroups[cornerIndex];
            controlPointBuffer[0] = cornerPathCopy.endX;
            controlPointBuffer[1] = cornerPathCopy.endY;
            transformMatrices[cornerIndex].mapPoints(controlPointBuffer);

            if (cornerIndex == 1 || cornerIndex == 3) {
                interiorAngle = Math.abs(bounds.centerX() - controlPointBuffer[0]);
            } else {
                interiorAngle = Math.abs(bounds.centerY() - controlPointBuffer[1]);
            }

            float normalizedOverlap = 0;

            edgePath.reset(normalizedOverlap, 270f, 0f);
            (cornerIndex == 1 ? shapeAppearance.getBottomEdge() : cornerIndex == 2 ? shapeAppearance.getLeftEdge() : cornerIndex == 3 ? shapeAppearance.getTopEdge() : shapeAppearance.getRightEdge()).getClass();
            edgePath.lineTo(cornerInteriorAngle, 0f);
            wrapPath.reset();
            edgePath.applyToPath(cornerTransforms[cornerIndex], wrapPath);
            // If the edge overlaps neither neighbouring corner outline, it joins the fill path
            // directly. Otherwise it is drawn as a separate subpath in the overflow path. The
            // second intersects call runs only when the first returns false.
            if (!loaded || (!intersects(wrapPath, cornerIndex) && !intersects(wrapPath, similarIndex))) {
                edgePath.applyToPath(cornerTransforms[cornerIndex], fillPath);
            } else {
                wrapPath.op(wrapPath, innerBoundsPath, Path.Op.DIFFERENCE);

                controlPointBuffer[0] = 0;
                controlPointBuffer[1] = edgePath.startY;
                cornerTransforms[cornerIndex].mapPoints(controlPointBuffer);

                tempPath.moveTo(controlPointBuffer[0], controlPointBuffer[1]);
                edgePath.applyToPath(cornerTransforms[cornerIndex], tempPath);
            }

            if (strokeGroup != null) {
                Matrix shapeMatrix = cornerTransforms[cornerIndex];
                ShapeState shapeState = strokeGroup.shapeState;
                BitSet pathBitSet = shapeState.shadowFlags;
                pathBitSet.set(cornerIndex + 4, false);
                ShapePath[] shapePathArray = shapeState.edgeShadows;
                edgePath.applyShadowAngle(edgePath.endShadowAngle);
                Matrix matrixCopy = new Matrix(shapeMatrix);
                ArrayList bezierPointsList = new ArrayList(edgePath.shadowOperations);
                shapePathArray[cornerIndex] = new ShapeGroup(bezierPointsList, matrixCopy);
            }
        }

        fillPath.close();
        tempPath.close();
        // A non-empty overflow path is merged into the fill path with a union, so edges drawn
        // separately still end up filled.
        if (!tempPath.isEmpty()) {
            fillPath.op(tempPath, Path.Op.UNION);
        }
    }

    public BasePacket getFirst() {

        // Returns the first value the section 2 map yields, or null when the map is missing or
        // empty.
        Map map = (Map) ((ArrayList) buckets).get(Strings.groupIndex(2));
        if (map != null && !map.isEmpty()) {
            return (BasePacket) map.values().iterator().next();
        }
        return null;
    }

    public ArrayList findBranch(int groupId, int parent) {

        ArrayList<SizeGroup> pfts = (ArrayList<SizeGroup>) directions;
        for (SizeGroup g : pfts) {
            if (groupId == g.groupId && parent == g.parentId) {
                return g.items;
            }
        }

        return null;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share a single registry. Only this
     * path creates the cache map that load fills at the end.
     */
    public static synchronized ProductRegistry getInstance() {

        if (instance == null) {
            ProductRegistry registry = new ProductRegistry(0);
            registry.loaded = false;
            registry.cache = new EntryMap();
            instance = registry;
        }
        return instance;
    }

    public boolean load(InboundMessage msg) {

        ArrayList tables = (ArrayList) buckets;
        // A registry that is already loaded returns true without reading anything from the
        // message.
        if (!loaded) {
            Map byCode = (Map) this.byCode;
            Map byKey = (Map) this.byKey;

            try {
                String versionCode = msg.readString();
                ByteBuffer buffer = msg.buffer;
                String sb = versionCode;
                // Any other version string stops the load with false, leaving loaded unset.
                if (sb != null && (sb.equals("102") || sb.equals("103"))) {
                    dataVersion = sb;
                    Map usMap = (Map) tables.get(Strings.groupIndex(2));

                    // The message is read in a fixed order of count-prefixed sections (2, the
                    // paired groups, 4, favourites, 5, 6, then two trailing ints). Each section
                    // must be read completely before the next one starts.
                    int baseLength = buffer.getInt();
                    for (int i2 = 0; i2 < baseLength; i2++) {
                        BasePacket pft = new BasePacket(2);
                        pft.read(msg);
                        usMap.put(pft.key, pft);
                        byKey.put(pft.key, pft);
                        byCode.put(pft.code, pft);
                    }

                    Map categoryMap = (Map) tables.get(Strings.groupIndex(3));
                    int groupCounter = buffer.getInt();
                    // Each group reads an id and a parent once, then two item lists with separate
                    // counts. Both lists feed the section 3 map and the global indexes, but each
                    // is kept in its own SizeGroup.
                    for (int i3 = 0; i3 < groupCounter; i3++) {
                        SizeGroup groupA = new SizeGroup();
                        groupA.groupId = buffer.getInt();
                        groupA.parentId = buffer.getInt();
                        ((ArrayList) transforms).add(groupA);
                        SizeGroup groupB = new SizeGroup();
                        groupB.groupId = groupA.groupId;
                        groupB.parentId = groupA.parentId;
                        ((ArrayList) directions).add(groupB);

                        int countA = buffer.getInt();
                        for (int i4 = 0; i4 < countA; i4++) {
                            FuturesProduct aft = new FuturesProduct();
                            aft.read(msg);
                            categoryMap.put(aft.key, aft);
                            byKey.put(aft.key, aft);
                            byCode.put(aft.code, aft);
                            groupA.items.add(aft);
                        }

                        int countB = buffer.getInt();
                        for (int i4 = 0; i4 < countB; i4++) {
                            FuturesProduct aft = new FuturesProduct();
                            aft.read(msg);
                            categoryMap.put(aft.key, aft);
                            byKey.put(aft.key, aft);
                            byCode.put(aft.code, aft);
                            groupB.items.add(aft);
                        }
                    }

                    Map fMap = (Map) tables.get(Strings.groupIndex(4));
                    groupCounter = buffer.getInt();
                    for (int i7 = 0; i7 < groupCounter; i7++) {
                        AccountDetailPacket b = new AccountDetailPacket(4);
                        b.read(msg);
                        fMap.put(b.key, b);
                        byKey.put(b.key, b);
                        byCode.put(b.code, b);
                    }

                    // Favourite groups are read after section 4 because each code is resolved
                    // through findInGroup. A code that does not resolve is dropped. Two strings
                    // after the key are read and discarded.
                    int index = buffer.getInt();
                    for (int i8 = 0; i8 < index; i8++) {
                        String key = msg.readString();
                        msg.readString();
                        msg.readString();
                        String favgroupName = msg.readString();

                        NamedConfig myFavGrp = new NamedConfig();
                        myFavGrp.config = new SortedArrayList(1);
                        myFavGrp.name = favgroupName;

                        groupCounter = buffer.getInt();
                        for (int i9 = 0; i9 < groupCounter; i9++) {
                            String favCode = msg.readString();
                            AccountDetailPacket favPacket = (AccountDetailPacket) findInGroup(favCode);
                            if (favPacket != null) {
                                myFavGrp.config.addAndSort(favPacket);
                            }
                        }

                        ((KeyList) wraps).put(key, myFavGrp);
                    }

                    Map spMap = (Map) tables.get(Strings.groupIndex(5));
                    groupCounter = buffer.getInt();
                    for (int i10 = 0; i10 < groupCounter; i10++) {
                        ValueEntry b = new ValueEntry(5);
                        b.read(msg);
                        spMap.put(b.key, b);
                        byKey.put(b.key, b);
                        byCode.put(b.code, b);
                    }

                    Map spotPriceGroupMap = (Map) tables.get(Strings.groupIndex(6));
                    groupCounter = buffer.getInt();
                    for (int i11 = 0; i11 < groupCounter; i11++) {
                        BasePacket b = new BasePacket(6);
                        b.read(msg);
                        spotPriceGroupMap.put(b.key, b);
                        byKey.put(b.key, b);
                        byCode.put(b.code, b);
                    }

                    // Reads and discards the two trailing ints, so the message position moves past
                    // this block.
                    buffer.getInt();
                    buffer.getInt();
                } else {
                    return false;
                }
            } catch (Exception ex) {
                ErrorLogger.log(ProductRegistry.class, ex);
                return false;
            }

            loaded = true;
            // Indexes section 5 by code in cache only after the whole message has been read.
            Map spotPriceFuturesGroup = (Map) tables.get(Strings.groupIndex(5));
            for (BasePacket item : (Collection<BasePacket>) spotPriceFuturesGroup.values()) {
                ((EntryMap) cache).put(item.code, item);
            }

            return true;
        }

        return true;
    }

    /**
     * Draws corner edgeIndex in its corner frame and replaces sp with the part that overlaps it.
     * It returns true when the bounds of that overlap are not empty.
     */
    public boolean intersects(Path sp, int edgeIndex) {

        EdgePath[] edgePaths = (EdgePath[]) buckets;
        Matrix[] edgeMatrices = (Matrix[]) transforms;

        Path cornerPath = (Path) names;
        cornerPath.reset();
        EdgePath edgePath = edgePaths[edgeIndex];
        edgePath.applyToPath(edgeMatrices[edgeIndex], cornerPath);
        RectF bounds = new RectF();
        sp.computeBounds(bounds, true);
        cornerPath.computeBounds(bounds, true);
        sp.op(cornerPath, Path.Op.INTERSECT);
        sp.computeBounds(bounds, true);
        return !bounds.isEmpty() || bounds.width() > 1.0f && bounds.height() > 1.0f;
    }
}
