-- Form shown in a tab of screens_TabBar.xml

function onTabTwoClick(element)
    getCurrentForm():getControl("tabTwoLabel"):setText("Pressed Two")
end
