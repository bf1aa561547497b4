// Stand-in for the game server's API: the custom camera that a SetServerCamera packet carries.
package com.hypixel.hytale.protocol;

public class ServerCameraSettings {
    public boolean isFirstPerson;
    public AttachedToType attachedToType;
    public boolean eyeOffset;
    public PositionDistanceOffsetType positionDistanceOffsetType;
    public float distance;
    public PositionType positionType;
    public RotationType rotationType;
    public ApplyLookType applyLookType;
    public Object rotationOffset;
    public float positionLerpSpeed;
    public float rotationLerpSpeed;
    public boolean skipCharacterPhysics;
    public MouseInputType mouseInputType;
    public MouseInputTargetType mouseInputTargetType;
    public boolean sendMouseMotion;
    public boolean allowPitchControls;
    public boolean displayReticle;
    public boolean displayCursor;
}
