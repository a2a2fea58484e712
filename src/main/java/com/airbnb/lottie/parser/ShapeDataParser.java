/*
 * Reads a shape's path from JSON into ShapeData: the vertex list "v", in-tangents "i",
 * out-tangents "o" and the closed flag "c", with every point list scaled by the given factor. The
 * constructor is private, so INSTANCE is the only parser. Tangents are stored relative to their
 * vertex, so each cubic segment's control points come from adding a tangent to its vertex. A
 * closed shape gets one extra segment back to the first vertex.
 */
package com.airbnb.lottie.parser;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.utils.MiscUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<com.airbnb.lottie.model.content.ShapeData> {
  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  private ShapeDataParser() {
  }

  @Override
  public com.airbnb.lottie.model.content.ShapeData parse(
      JsonReader reader, float scale) throws IOException {
    // The shape data object is sometimes wrapped in an array.
    boolean arrayWrapper = reader.peek() == JsonToken.BEGIN_ARRAY;

    // peek decides whether an enclosing array must be consumed before the object is read.
    if (arrayWrapper) {
      reader.beginArray();
    }

    reader.beginObject();
    boolean closed = false;
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;

    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "c":
          closed = reader.nextBoolean();
          break;

        case "v":
          pointsArray = JsonUtils.jsonToPoints(reader, scale);
          break;
        case "i":
          inTangents = JsonUtils.jsonToPoints(reader, scale);
          break;
        case "o":
          outTangents = JsonUtils.jsonToPoints(reader, scale);
          break;

      }
    }

    reader.endObject();
    // Consumes a closing bracket that follows the object, matching the opening one taken above.
    if (reader.peek() == JsonToken.END_ARRAY) {
      reader.endArray();
    }
      // All three point lists are required. A missing key raises IllegalArgumentException after
      // the JSON has already been consumed.
      if (pointsArray == null
              || inTangents == null
              || outTangents == null) {
        throw new IllegalArgumentException("Shape data was missing information.");
      }

      // An empty vertex list gives an open shape at the origin with no curves.
      if (pointsArray.isEmpty()) {
        return new com.airbnb.lottie.model.content.ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
      }

      int length = pointsArray.size();
      PointF vertex = pointsArray.get(0);
      PointF initialPoint = vertex;
      List<CubicCurveData> curves = new ArrayList<>(length);
      // Segment i runs from vertex i-1 to vertex i. For example, vertex (10,0) with out-tangent
      // (5,0) followed by vertex (20,0) with in-tangent (-5,0) gives cp1 (15,0) and cp2 (15,0). An
      // open shape with n vertices yields n-1 curves.
      for (int i = 1; i < length; i++) {
        vertex = pointsArray.get(i);

        PointF previousVertex = pointsArray.get(i - 1);
        PointF previousV_OutT = outTangents.get(i - 1);
        PointF currentVertexInTangent = inTangents.get(i);
        PointF cp1 = MiscUtils.addPoints(previousVertex, previousV_OutT);
        PointF cp2 = MiscUtils.addPoints(vertex, currentVertexInTangent);
        curves.add(new CubicCurveData(cp1, cp2, vertex));
      }

      // The closing segment pairs the last vertex's out-tangent with the first vertex's
      // in-tangent, so a closed shape with n vertices has n curves.
      if (closed) {
        vertex = pointsArray.get(0);
        PointF previousVertex = pointsArray.get(length - 1);
        PointF previousV_OutT = outTangents.get(length - 1);
        PointF currentVertexInTangent = inTangents.get(0);
        PointF cp1 = MiscUtils.addPoints(previousVertex, previousV_OutT);
        PointF cp2 = MiscUtils.addPoints(vertex, currentVertexInTangent);
        curves.add(new CubicCurveData(cp1, cp2, vertex));
      }

      // initialPoint is the first vertex, where the path starts before its first curve.
      return new com.airbnb.lottie.model.content.ShapeData(initialPoint, closed, curves);
  }
}
