package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the product lookup tables. The Object fields are cast to what the constructor assigned.
 */
public final class ProductRegistry {

    /**
     * Replaced by load with the accepted version string, which is "102" or "103".
     */
    public static String dataVersion = "102";

    /**
     * Set by getInstance without locking; volatile makes the published registry visible to other
     * threads.
     */
    public static volatile ProductRegistry instance;

    /**
     * Order of the products in a favourite group (SortedArrayList kind 1): by product code.
     */
    public static final Comparator<Object> sortComparator = (a, b) -> String.valueOf(((BasePacket) a).code).compareTo(String.valueOf(((BasePacket) b).code));

    public final Object buckets;
    public Object pathA;
    public final Object byKey;
    public final Object byCode;
    public final Object transforms;
    public final Object directions;
    public final Object wraps;
    public final Object names;
    public final Object points;
    public final Object paths;
    public Object cache;

    public boolean loaded;

    public ProductRegistry(int mode) {
        int index = 0;
        switch (mode) {
            default:
                // The loop at the end adds one LinkedHashMap per slot up to Strings.groupIndex(7), and
                // the table lookups rely on those slots being filled.
                buckets = new ArrayList<>(Strings.groupIndex(7));
                pathA = new LinkedHashMap();
                new LinkedHashMap();
                byKey = new LinkedHashMap();
                byCode = new LinkedHashMap();
                transforms = new ArrayList<>();
                directions = new ArrayList<>();
                wraps = new LinkedHashMap(0);
                new LinkedHashMap(1);
                new LinkedHashMap(2);
                new ArrayList<>();
                // Default product codes; their order sets the order in which configured codes
                // appear in getTargets.
                names = new String[]{"CLO", "GLD", "URO", "SNP", "HSI", "MHSI", "CNA", "NAD", "MENAD", "USTN10", "JPY",
                        "BRP", "CDO", "ADO", "NKD", "NAG", "SIV", "CPR", "DOW", "CRN", "SYB", "WHT", "FESX", "SNX",
                        "FDAX", "SIN"};
                points = new ArrayList<>(100);
                paths = new ArrayList<>(20);
                for (; index < Strings.groupIndex(7); index++) {
                    ((ArrayList) buckets).add(new LinkedHashMap());
                }
                return;
        }
    }

    /**
     * Searches the first group of each pair that load read; returns null when no group has both
     * ids.
     */
    public ArrayList findGroup(int groupId, int parent) {

        ArrayList<SizeGroup> pTypes = (ArrayList<SizeGroup>) transforms;
        for (SizeGroup g : pTypes) {
            if (groupId == g.groupId && parent == g.parentId) {
                return g.items;
            }
        }

        return null;
    }

    /**
     * Null or empty keys return null without a lookup.
     */
    public BasePacket findByKey(String key) {

        return key == null || key.length() == 0 ? null : (BasePacket) ((LinkedHashMap) byKey).get(key);
    }

    /**
     * The packet load stored under this code in any section; null when there is none.
     */
    public BasePacket findByCode(String code) {

        return code == null || code.length() == 0 ? null : (BasePacket) ((LinkedHashMap) byCode).get(code);
    }

    /**
     * Builds the list once and keeps it in points. Later calls return the same list, so flag or
     * setting changes after the first call neither refill nor reorder it.
     */
    public ArrayList getTargets() {

        ArrayList all = (ArrayList) buckets;
        String[] defaultCodes = (String[]) names;
        ArrayList targets = (ArrayList) points;
        if(targets.size() > 0) {
            return targets;
        }

        BasePacket first = getFirst();
        // getFirst may return null, and so may the secondary lookup; a null packet is wrapped as
        // it is.
        targets.add(new SessionContext(first, 2));
        if (FeatureFlags.secondaryGroupEnabled) {
            Map group = (Map) all.get(Strings.groupIndex(3));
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

        // Semicolon-separated codes. Those that are default codes are added once each, in the
        // order of the defaults. The rest follow in configured order, and a repeated one is added
        // again. Codes with no matching packet are skipped.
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
        return (BasePacket) ((LinkedHashMap) pfts.get(Strings.groupIndex(4))).get(key);
    }

    /**
     * Favourite groups fill pathA lazily on the first call while it is empty. With no favourites,
     * pathA becomes the Strings.groupIndex(4) table itself, so both names share one map. If the
     * favourites resolve to nothing, the fill is retried on every call.
     */
    public BasePacket findByName(String name) {

        if (name == null || name.length() == 0) {
            return null;
        }

        LinkedHashMap favoritesList = (LinkedHashMap) wraps;
        if (((LinkedHashMap) pathA).size() == 0) {
            if (favoritesList.size() > 0) {
                for (NamedConfig config : (Collection<NamedConfig>) favoritesList.values()) {
                    BasePacket favorite = findInGroup(config.name);
                    if (favorite == null) {
                        continue;
                    }

                    ((LinkedHashMap) pathA).put(favorite.key, favorite);
                }
            } else {
                pathA = (LinkedHashMap) ((ArrayList) buckets).get(Strings.groupIndex(4));
            }
        }

        // Linear scan; the first packet whose name matches wins.
        for (BasePacket item : (Collection<BasePacket>) ((LinkedHashMap) pathA).values()) {
            if (name.equals(item.name)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns null when the Strings.groupIndex(2) table is empty.
     */
    public BasePacket getFirst() {

        Map map = (Map) ((ArrayList) buckets).get(Strings.groupIndex(2));
        if (map != null && !map.isEmpty()) {
            return (BasePacket) map.values().iterator().next();
        }
        return null;
    }

    /**
     * Same search as findGroup, over the second group of each pair.
     */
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
     * Builds a table-mode registry with loaded cleared, so the first load parses. cache is
     * replaced by the map that load fills with the code index.
     */
    public static ProductRegistry getInstance() {

        if (instance == null) {
            ProductRegistry registry = new ProductRegistry(0);
            registry.loaded = false;
            registry.cache = new LinkedHashMap();
            instance = registry;
        }
        return instance;
    }

    /**
     * Parses the product tables only once; later calls return true without reading msg. Returns
     * false for any version other than "102" or "103" and on any exception. In that case loaded
     * stays false, so a later call reads again, while entries added before the failure stay in the
     * tables.
     */
    public boolean load(InboundMessage msg) {

        ArrayList tables = (ArrayList) buckets;
        if (!loaded) {
            Map byCode = (Map) this.byCode;
            Map byKey = (Map) this.byKey;

            try {
                String versionCode = msg.readString();
                ByteBuffer buffer = msg.buffer;
                String sb = versionCode;
                if (sb != null && (sb.equals("102") || sb.equals("103"))) {
                    dataVersion = sb;
                    Map usMap = (Map) tables.get(Strings.groupIndex(2));

                    // Each section starts with an int count. byKey and byCode are shared across
                    // sections, so a later duplicate key or code replaces the earlier entry.
                    int baseLength = buffer.getInt();
                    for (int i2 = 0; i2 < baseLength; i2++) {
                        BasePacket pft = new BasePacket(2);
                        pft.read(msg);
                        usMap.put(pft.key, pft);
                        byKey.put(pft.key, pft);
                        byCode.put(pft.code, pft);
                    }

                    Map categoryMap = (Map) tables.get(Strings.groupIndex(3));
                    // Each group carries groupId and parentId, then one counted list for the first
                    // group and one for the second. Both lists go into the same category table.
                    int groupCounter = buffer.getInt();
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
                            BasePacket aft = new BasePacket(3);
                            aft.read(msg);
                            categoryMap.put(aft.key, aft);
                            byKey.put(aft.key, aft);
                            byCode.put(aft.code, aft);
                            groupA.items.add(aft);
                        }

                        int countB = buffer.getInt();
                        for (int i4 = 0; i4 < countB; i4++) {
                            BasePacket aft = new BasePacket(3);
                            aft.read(msg);
                            categoryMap.put(aft.key, aft);
                            byKey.put(aft.key, aft);
                            byCode.put(aft.code, aft);
                            groupB.items.add(aft);
                        }
                    }

                    // Must be read before the favourites section, whose codes are resolved through
                    // this table.
                    Map fMap = (Map) tables.get(Strings.groupIndex(4));
                    groupCounter = buffer.getInt();
                    for (int i7 = 0; i7 < groupCounter; i7++) {
                        AccountDetailPacket b = new AccountDetailPacket(4);
                        b.read(msg);
                        fMap.put(b.key, b);
                        byKey.put(b.key, b);
                        byCode.put(b.code, b);
                    }

                    int index = buffer.getInt();
                    for (int i8 = 0; i8 < index; i8++) {
                        String key = msg.readString();
                        // The two strings between the key and the group name are read and dropped.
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
                            // Codes with no matching packet are left out of the group.
                            if (favPacket != null) {
                                myFavGrp.config.addAndSort(favPacket);
                            }
                        }

                        ((LinkedHashMap) wraps).put(key, myFavGrp);
                    }

                    Map spMap = (Map) tables.get(Strings.groupIndex(5));
                    groupCounter = buffer.getInt();
                    for (int i10 = 0; i10 < groupCounter; i10++) {
                        BasePacket b = new BasePacket(5);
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

                    // Two trailing ints are consumed and ignored.
                    buffer.getInt();
                    buffer.getInt();
                } else {
                    return false;
                }
            } catch (Exception ex) {
                ErrorLogger.log(ProductRegistry.class, ex);
                return false;
            }

            // Set only after every section has parsed; cache then maps codes to the
            // Strings.groupIndex(5) packets.
            loaded = true;
            Map spotPriceFuturesGroup = (Map) tables.get(Strings.groupIndex(5));
            for (BasePacket item : (Collection<BasePacket>) spotPriceFuturesGroup.values()) {
                ((LinkedHashMap) cache).put(item.code, item);
            }

            return true;
        }

        return true;
    }
}
