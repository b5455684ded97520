/*
 * Holds a shape appearance for each state, read from an XML selector of item elements, plus
 * optional per-corner sizes that vary with state. createFromXml opens the resource, seeks the root
 * tag and, for a selector, lets parseStateItems add one state spec and shape per direct item child
 * to a StateListBuilder. getShapeForState picks the first spec matching the given state, or the
 * wildcard, and then replaces each defined corner with that corner's size for the state. The
 * methods that take no state start from defaultShape and apply each defined corner's base size
 * instead.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;

import com.brilaria.taeoasset.R;
import com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StatefulShapeAppearance implements ShapeAppearanceProvider {

  /**
   * Only the first stateCount entries of stateSpecs and stateShapes are read. The arrays may be
   * longer than that.
   */
  public final int stateCount;

  public final ShapeAppearance defaultShape;

  /**
   * Each spec is a state set in which a positive attribute id must be present and a negated id
   * must be absent, as parseStateItems builds them.
   */
  public final int[][] stateSpecs;

  /**
   * Parallel to stateSpecs: the shape at index i belongs to the spec at index i.
   */
  public final ShapeAppearance[] stateShapes;

  /**
   * Each corner field may be null, which leaves that corner as it is in the chosen shape.
   */
  public final StatefulCornerSize topLeftCorner;

  public final StatefulCornerSize topRightCorner;

  public final StatefulCornerSize bottomRightCorner;

  public final StatefulCornerSize bottomLeftCorner;

  /**
   * Takes the builder's arrays by reference rather than copying them.
   */
  public StatefulShapeAppearance(StateListBuilder builder) {
    this.stateCount = builder.stateCount;
    this.defaultShape = builder.defaultShape;
    this.stateSpecs = builder.stateSpecs;
    this.stateShapes = builder.stateShapes;
    this.topLeftCorner = builder.topLeftCorner;
    this.topRightCorner = builder.topRightCorner;
    this.bottomRightCorner = builder.bottomRightCorner;
    this.bottomLeftCorner = builder.bottomLeftCorner;
  }

  /**
   * Walks the children of the parser's current element and adds a state spec and a shape to the
   * builder for each direct item child, in document order. That order decides which spec
   * getShapeForState matches first.
   */
  public static void parseStateItems(
      StateListBuilder builder,
      Context context,
      XmlResourceParser parser,
      AttributeSet attributeSet,
      Resources.Theme styleTheme)
      throws IOException, XmlPullParserException {
    // Items are taken only at exactly one level below the element the parser is on.
    int outerDepth = parser.getDepth() + 1;

    while (true) {
      int type;
      int innerDepth;
      // Stops at end of document, or at the end tag that closes the parent element, whose depth is
      // below outerDepth. The values 1, 2 and 3 are XmlPullParser's END_DOCUMENT, START_TAG and
      // END_TAG.
      while ((type = parser.next()) != 1
          && ((innerDepth = parser.getDepth()) >= outerDepth || type != 3)) {
        if (type == 2 && innerDepth <= outerDepth && parser.getName().equals("item")) {
          Resources resources = context.getResources();
          int shapeAppearanceResId;
          // With a theme, theme attribute references in the item resolve; without one, the raw
          // attributes are read.
          TypedArray a =
              styleTheme == null
                  ? resources.obtainAttributes(attributeSet, ShapeAppearanceStyleable.STATE_ITEM_ATTRS)
                  : styleTheme.obtainStyledAttributes(
                      attributeSet, ShapeAppearanceStyleable.STATE_ITEM_ATTRS, 0, 0);
          // Indexes 0 and 1 of STATE_ITEM_ATTRS are read as the item's shape appearance style and
          // its overlay style, with 0 meaning unset.
          shapeAppearanceResId = a.getResourceId(0, 0);

          int shapeAppearanceOverlayResId = a.getResourceId(1, 0);

          PixelCornerSize topLeftCornerSize = new PixelCornerSize(0.0F);

          // The wrapper's theme is built from the item's style, and the overlay is applied on top
          // with force set, so the SHAPE_APPEARANCE attributes resolve from both.
          ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, shapeAppearanceResId);

          if (shapeAppearanceOverlayResId != 0) {
            contextThemeWrapper.getTheme().applyStyle(shapeAppearanceOverlayResId, true);
          }
          TypedArray shapeAppearanceAttributes = contextThemeWrapper.obtainStyledAttributes(ShapeAppearanceStyleable.SHAPE_APPEARANCE);

          ShapeAppearance stateShape = ShapeAppearance.create(shapeAppearanceAttributes, topLeftCornerSize).build();
          a.recycle();

          // Every attribute except the two style references becomes a state: its resource id when
          // its boolean value is true, or the negated id when false. For example, pressed true and
          // enabled false gives {pressed, -enabled}.
          int attributeCount = attributeSet.getAttributeCount();
          int[] states = new int[attributeCount];
          int statesIndex = 0;
          for (int i = 0; i < attributeCount; ++i) {
            int attributeResId = attributeSet.getAttributeNameResource(i);
            if (attributeResId == R.attr.shapeAppearance
                || attributeResId == R.attr.shapeAppearanceOverlay) {
              // Filter out the "shapeAppearance" and "shapeAppearanceOverlay" attributes which are
              // not states.
              continue;
            }
            boolean stateSet = attributeSet.getAttributeBooleanValue(i, false);
            if (!stateSet) {
              attributeResId = -attributeResId;
            }
            states[statesIndex++] = attributeResId;
          }
          // Shrinks the array to the statesIndex entries actually filled, dropping the slots that
          // the skipped style attributes left empty.
          states = StateSet.trimStateSet(states, statesIndex);
          builder.add(states, stateShape);
        }
      }
      return;
    }
  }

  /**
   * Returns null when the index holds no resource or a non-xml resource. Otherwise it returns the
   * builder's result, which is reset on any parse or resource error.
   */
  public static StatefulShapeAppearance createFromXml(
      Context context, TypedArray a, int shapeAppearanceIndex) {
    int resId = a.getResourceId(shapeAppearanceIndex, 0);
    if (resId == 0) {
      // No value set on this index.
      return null;
    }
    if (!Objects.equals(context.getResources().getResourceTypeName(resId), "xml")) {
      // XML files should be of the type "xml".
      return null;
    }

    StateListBuilder builder = new StateListBuilder();
    builder.reset();
    try (XmlResourceParser parser = context.getResources().getXml(resId); ) {
      AttributeSet attributeSet = Xml.asAttributeSet(parser);

      int type;
      while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        // Seek for the next start tag.
      }

      if (type != XmlPullParser.START_TAG) {
        // This XML is invalid/incomplete.
        throw new XmlPullParserException("No start tag found");
      }

      String name = parser.getName();
      // Only a selector root is parsed; any other root leaves the builder as it was after reset.
      if (name.equals("selector")) {
        parseStateItems(builder, context, parser, attributeSet, context.getTheme());
      }
    } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
      // On a parse error, fall back to an empty builder.
      builder.reset();
    }

    return builder.build();
  }

  @Override
  public final ShapeAppearance withCornerSize(float cornerSize) {
    // Ignores state and applies the new corner size to the default shape after base-corner
    // resolution.
    return resolveBaseShape().withCornerSize(cornerSize);
  }

  @Override
  public final ShapeAppearance getShapeForState(int[] stateSet) {
    // The first matching spec in item order wins. If neither the state nor the wildcard matches,
    // index stays -1, so every state passed here needs some matching entry.
    int index = indexOfStateSet(stateSet);
    if (index < 0) {
      // Fall back to the wildcard state.
      index = indexOfStateSet(StateSet.WILD_CARD);
    }

    StatefulCornerSize topLeft = topLeftCorner;
    StatefulCornerSize topRight = topRightCorner;
    StatefulCornerSize bottomRight = bottomRightCorner;
    StatefulCornerSize bottomLeft = bottomLeftCorner;

    // With no corner overrides, the stored shape is returned unchanged and no new shape is built.
    if (topLeft == null && topRight == null && bottomRight == null && bottomLeft == null) {
      return stateShapes[index];
    }

    // Resolve the defined corners for the given state.
    ShapeAppearanceBuilder resultBuilder = stateShapes[index].toBuilder();
    if (topLeft != null) {
      resultBuilder.topLeftCornerSize = topLeft.getCornerSizeForState(stateSet);
    }
    if (topRight != null) {
      resultBuilder.topRightCornerSize = topRight.getCornerSizeForState(stateSet);
    }
    if (bottomRight != null) {
      resultBuilder.bottomRightCornerSize = bottomRight.getCornerSizeForState(stateSet);
    }
    if (bottomLeft != null) {
      resultBuilder.bottomLeftCornerSize = bottomLeft.getCornerSizeForState(stateSet);
    }
    return resultBuilder.build();
  }

  @Override
  public final ShapeAppearance getDefaultShape() {
    return resolveBaseShape();
  }

  /** Applies the corner size transformation to the resolved default shape. */
  @Override
  public final ShapeAppearance withTransformedCornerSize(CornerSizeUnaryOperator cornerSizeTransformer) {
    return resolveBaseShape().withTransformedCornerSize(cornerSizeTransformer);
  }

  @Override
  public final boolean isStateful() {
    // Stateful when more than one state shape or any corner has more than one state.
    return stateCount > 1
        || (topLeftCorner != null && topLeftCorner.stateCount > 1)
        || (topRightCorner != null && topRightCorner.stateCount > 1)
        || (bottomRightCorner != null && bottomRightCorner.stateCount > 1)
        || (bottomLeftCorner != null && bottomLeftCorner.stateCount > 1);
  }

  /** Returns a {@link StateListBuilder} holding a copy of this instance's state. */
  public final StateListBuilder toBuilder() {
    // Gives the builder new arrays of the same capacity, with the first stateCount entries copied.
    // The shapes and corner objects themselves are shared, not copied.
    StateListBuilder builder = new StateListBuilder();
    builder.stateCount = stateCount;
    builder.defaultShape = defaultShape;
    builder.stateSpecs = new int[stateSpecs.length][];
    builder.stateShapes = new ShapeAppearance[stateShapes.length];
    System.arraycopy(stateSpecs, 0, builder.stateSpecs, 0, builder.stateCount);
    System.arraycopy(stateShapes, 0, builder.stateShapes, 0, builder.stateCount);
    builder.topLeftCorner = topLeftCorner;
    builder.topRightCorner = topRightCorner;
    builder.bottomRightCorner = bottomRightCorner;
    builder.bottomLeftCorner = bottomLeftCorner;
    return builder;
  }

  private int indexOfStateSet(int[] stateSet) {
    int[][] stateSpecs = this.stateSpecs;
    // Linear scan in stored order, returning the first match or -1.
    for (int i = 0, count = stateCount; i < count; i++) {
      if (StateSet.stateSetMatches(stateSpecs[i], stateSet)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Used by the state-independent methods: the default shape with each defined corner replaced by
   * its base corner.
   */
  public final ShapeAppearance resolveBaseShape() {
    ShapeAppearance result = defaultShape;
    return overrideCornersForState(result);
  }

  private ShapeAppearance overrideCornersForState(ShapeAppearance result) {
    StatefulCornerSize topLeft = topLeftCorner;
    StatefulCornerSize topRight = topRightCorner;
    StatefulCornerSize bottomRight = bottomRightCorner;
    StatefulCornerSize bottomLeft = bottomLeftCorner;

    // Only override corners where they have been defined.
    if (topLeft != null || topRight != null || bottomRight != null || bottomLeft != null) {
      ShapeAppearanceBuilder resultBuilder = result.toBuilder();

      if (topLeft != null) {
        resultBuilder.topLeftCornerSize = topLeft.baseCorner;
      }
      if (topRight != null) {
        resultBuilder.topRightCornerSize = topRight.baseCorner;
      }
      if (bottomRight != null) {
        resultBuilder.bottomRightCornerSize = bottomRight.baseCorner;
      }
      if (bottomLeft != null) {
        resultBuilder.bottomLeftCornerSize = bottomLeft.baseCorner;
      }

      result = resultBuilder.build();
    }

    return result;
  }
}
