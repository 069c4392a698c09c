/*
 * Base for control frames whose validation rejects any frame that isn't final or that sets a
 * reserved bit.
 */
package app.core;

public abstract class ControlFrameBase extends BaseFrame {
    public ControlFrameBase( FrameHeader opcode ) {
        super( opcode );
    }

    /**
     * 检查控制帧的 fin 与 rsv 标志位。
     *
     * @throws PluginBaseException 帧无效时
     */
    @Override
    public void validate() throws PluginBaseException {
        // The checks run in the order fin, rsv1, rsv2, rsv3, so the first violated flag decides
        // which message the FrameValidationException carries.
        if( !isFin() )
            throw new FrameValidationException( "Control frame cant have fin==false set" );
        if( isRsv1() )
            throw new FrameValidationException( "Control frame cant have rsv1==true set" );
        if( isRsv2() )
            throw new FrameValidationException( "Control frame cant have rsv2==true set" );
        if( isRsv3() )
            throw new FrameValidationException( "Control frame cant have rsv3==true set" );
    }
}
