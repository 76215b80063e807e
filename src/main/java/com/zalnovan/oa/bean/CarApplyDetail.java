/*
 * Groups one CarApply with a UseCarList list and an Approval list, each reachable through a
 * getter/setter pair; every field stays null until set.
 */
package com.zalnovan.oa.bean;

import java.util.List;

public class CarApplyDetail
{
    /**
     * Fields share the names of their element types; in type positions Java still resolves
     * UseCarList and Approval as the types.
     */
    private List<UseCarList> UseCarList;

    private CarApply CarApplyDO;

    private List<Approval> Approval;

    public List<UseCarList> getUseCarList()
    {
        return UseCarList;
    }

    public void setUseCarList(List<UseCarList> useCarList)
    {
        UseCarList = useCarList;
    }

    public CarApply getCarApplyDO()
    {
        return CarApplyDO;
    }

    public void setCarApplyDO(CarApply carApplyDO)
    {
        CarApplyDO = carApplyDO;
    }

    public List<Approval> getApproval()
    {
        return Approval;
    }

    public void setApproval(List<Approval> approval)
    {
        Approval = approval;
    }
}
