package com.airbnb.lottie.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.JsonReader;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class ShapeDataParserTest {

  private static ShapeData parse(String json) throws Exception {
    return ShapeDataParser.INSTANCE.parse(new JsonReader(new StringReader(json)), 2f);
  }

  @Test
  public void closedShapeGetsSegmentBackToStartWithAbsoluteControlPoints() throws Exception {
    ShapeData shape = parse("[{\"c\":true,\"v\":[[0,0],[10,0],[10,10]],"
        + "\"i\":[[0,0],[-1,0],[0,-1]],\"o\":[[1,0],[0,1],[0,0]]}]");

    assertTrue(shape.isClosed());
    assertEquals(3, shape.getCurves().size());
    CubicCurveData first = shape.getCurves().get(0);
    assertEquals(2f, first.getControlPoint1().x, 0f);
    assertEquals(18f, first.getControlPoint2().x, 0f);
    assertEquals(20f, first.getVertex().x, 0f);
    CubicCurveData back = shape.getCurves().get(2);
    assertEquals(0f, back.getVertex().x, 0f);
    assertEquals(20f, back.getControlPoint1().y, 0f);
  }

  @Test
  public void noVerticesGiveAnOpenShapeAtTheOrigin() throws Exception {
    ShapeData shape = parse("{\"c\":true,\"v\":[],\"i\":[],\"o\":[]}");
    assertTrue(!shape.isClosed());
    assertEquals(0, shape.getCurves().size());
  }

  @Test(expected = IllegalArgumentException.class)
  public void missingTangentsAreRejected() throws Exception {
    parse("{\"c\":false,\"v\":[[0,0]]}");
  }
}
