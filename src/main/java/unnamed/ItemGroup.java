package unnamed;

import java.util.ArrayList;

/**
 * Named group of items; items is a raw ArrayList, so element types are not checked.
 */
public final class ItemGroup {
    // 그룹 항목의 이름
    public String name;
    // 이 그룹에 해당하는 항목 목록
    public final ArrayList items = new ArrayList<>();
}
