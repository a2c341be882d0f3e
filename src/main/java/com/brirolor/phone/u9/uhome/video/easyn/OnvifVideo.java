/*
 * Stand-in for the ONVIF camera viewer (the camera and its SDK are outside): no camera stream is
 * reachable here, so it shows the equipment it was given and says so.
 */
package com.brirolor.phone.u9.uhome.video.easyn;

/**
 * ONVIF摄像头的视频界面（extra "equipInfo"）：与F系列的界面相同
 */
public class OnvifVideo extends EasynFVideoCamera {
}
