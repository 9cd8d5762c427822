/*
 * Holds one help text string, defaulting to empty, as a list item.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

class HelpBeen(var content:String="") : ParentListBeen()
